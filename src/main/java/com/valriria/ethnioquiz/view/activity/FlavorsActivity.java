/*
 * Shows the list of quiz flavors, charges coins to unlock one, and hands the chosen one back to
 * the caller. onCreate asks over EventBus for the locally persisted flavors. That handler builds
 * the list and, only when it is empty, posts GetFlavorsUsecase, whose outcome arrives as
 * GetFlavorsEvent or GetFlavorsErrorEvent. Each success path builds the adapter before
 * sortFlavors, which moves the region's own flavor to the top and hides the progress bar. Tapping
 * a flavor selects it if already bought, spends coins on it if the balance allows, or otherwise
 * offers the market.
 */
package com.valriria.ethnioquiz.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.events.GetFlavorsErrorEvent;
import com.valriria.ethnioquiz.domain.events.GetFlavorsEvent;
import com.valriria.ethnioquiz.domain.events.GetPersistedFlavorsEvent;
import com.valriria.ethnioquiz.domain.helper.AnalyticsHelper;
import com.valriria.ethnioquiz.domain.managers.CoinsManager;
import com.valriria.ethnioquiz.domain.usecases.GetFlavorsUsecase;
import com.valriria.ethnioquiz.domain.usecases.GetPersistedFlavorsUsecase;
import com.valriria.ethnioquiz.model.entities.Country;
import com.valriria.ethnioquiz.model.entities.Flavor;
import com.valriria.ethnioquiz.view.adapter.BaseRecyclerViewAdapter;
import com.valriria.ethnioquiz.view.adapter.FlavorsAdapter;
import com.valriria.ethnioquiz.view.custom.PurchaseDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FlavorsActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener{

    /**
     * Result code passed to setResult once a flavor is chosen, so the caller receives 1 as
     * resultCode.
     */
    public static final int SELECT_GAME = 1;
    private RecyclerView mRecyclerView;
    private FlavorsAdapter mAdapter;
    /**
     * Each flavors event replaces this list, so initRecyclerView runs after every reassignment to
     * build an adapter over the new list.
     */
    private ArrayList<Flavor> mFlavors = new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView back;
    private View market_coins;
    private TextView txtCoins;
    private AlertDialog.Builder dialog;
    private ImageView icSearch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flavors);

        EthnioApp.getAnalyticsHelper().logViewEvent(AnalyticsHelper.SELECT_FLAVOR);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        back = (ImageView) findViewById(R.id.back);
        txtCoins = (TextView) findViewById(R.id.txtCoins);
        market_coins = findViewById(R.id.market_coins);

        dialog = new AlertDialog.Builder(this);

        market_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlavorsActivity.this, MarketActivity.class);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Starts the load chain; the list stays empty and the spinner visible until the
        // GetPersistedFlavorsEvent handler runs.
        EventBus.getDefault().post(new GetPersistedFlavorsUsecase());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a balance changed while another screen was in front is shown
        // here.
        txtCoins.setText(String.valueOf(Global.sp_coins));
    }

    @Override
    public void onItemClick(Object item) {
        Flavor flavor = (Flavor) item;
        ArrayList<String> flavorsPurchased = CoinsManager.getFlavorsPurchased();

        // Purchases are keyed by game id; a flavor already bought is selected at once and this
        // screen finishes.
        if (flavorsPurchased.contains(flavor.getGameId())) {
            setSelectGame(flavor);

        }
        else {

            // Buying only unlocks the flavor: it is charged, saved and redrawn, but the user must
            // tap it again to select it. Example: 100 coins and a flavor costing 30 leave 70, and
            // the counter animates from 100 down to 70.
            if (Global.sp_coins >= flavor.getCoins()){

                int totalCoins = Global.sp_coins - flavor.getCoins();
                startCountAnimation(Global.sp_coins, totalCoins);
                // Balance, purchased list and settings are all stored before notifyDataSetChanged
                // redraws the list.
                Global.sp_coins = totalCoins;
                txtCoins.setText(String.valueOf(totalCoins));
                flavorsPurchased.add(flavor.getGameId());
                CoinsManager.saveFlavorsPurchased(flavorsPurchased);
                Global.saveSettings();
                mAdapter.notifyDataSetChanged();

            }
            else {
                // Too few coins: the dialog's yes button is looked up after show() and sends the
                // user to MarketActivity.
                final PurchaseDialog purchaseDialog = new PurchaseDialog(this);
                purchaseDialog.show();
                Button btnYes = (Button) purchaseDialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseDialog.dismiss();
                        Intent intent = new Intent(FlavorsActivity.this, MarketActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Makes the flavor the current game: logs and pins it, stores it in EthnioApp where
     * GameActivity reads it, records in settings that a game is selected along with the flavor's
     * object id, then finishes with result SELECT_GAME.
     */
    public void setSelectGame(Flavor flavor) {

        EthnioApp.getAnalyticsHelper().logSelectFlavorEvent(flavor.getDescription());

        Country country1 = flavor.getCountry1();
        Country country2 = flavor.getCountry2();

        flavor.setCountry1(country1);
        flavor.setCountry2(country2);
        flavor.pinInBackground();

        EthnioApp.setFlavor(flavor);

        Global.sp_has_selected_game = true;
        Global.sp_flavors_purchased = flavor.getObjectId();
        Global.saveSettings();

        Intent returnIntent = new Intent();
        setResult(SELECT_GAME, returnIntent);
        finish();
    }

    /**
     * Creates a new adapter over the current mFlavors; it must run before sortFlavors or
     * onItemClick touch mAdapter, which is null until then.
     */
    private void initRecyclerView(){

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FlavorsAdapter(this, mFlavors);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onEventMainThread(GetFlavorsEvent event) {
        // Removing the sticky event stops EventBus from delivering this same result again to a
        // later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        Log.d("GetFlavorsEvent", "ok");

        // Fresh flavors are stored app-wide as well as shown here.
        EthnioApp.setFlavors(event.getFlavors());

        mFlavors = event.getFlavors();
        initRecyclerView();
        sortFlavors(mFlavors);
        progressBar.setVisibility(View.GONE);
    }

    public void onEventMainThread(GetPersistedFlavorsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Log.d("GetFlavorsEvent", "ok");

        mFlavors = (ArrayList<Flavor>) event.getFlavors();

        initRecyclerView();

        // An empty local store triggers a fresh fetch; the spinner stays up until GetFlavorsEvent
        // or GetFlavorsErrorEvent arrives.
        if (mFlavors.size() == 0) {
            EventBus.getDefault().post(new GetFlavorsUsecase());
        }
        else {
            sortFlavors(mFlavors);
        }
    }

    public void onEventMainThread(GetFlavorsErrorEvent event){
        EventBus.getDefault().removeStickyEvent(event);
        Log.d("GetFlavorsErrorEvent", "ok");
        // On failure only the spinner is hidden; the list keeps whatever the persisted load
        // installed.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reorders the given list in place, then refreshes mAdapter, so the list passed in must be the
     * one the adapter shows. The locale string picks which regional flavor moves to the front.
     * Example: [A, B, X] with X matching: at i=2 X is removed and reinserted at 0, giving [X, A,
     * B].
     */
    public void sortFlavors(List<Flavor> mFlavors) {

        int i;
        String language = Locale.getDefault().toString();

        if (language.equals(Global.CATALONIA) || language.equals(Global.BASQUE) || language.equals(Global.SPAIN)) {
            for (i=0; i<mFlavors.size(); i++) {
                if (mFlavors.get(i).getDescription().equals(Global.BASQUE_ANDALUSIA)) {
                    Flavor flavorAux = mFlavors.get(i);
                    mFlavors.remove(mFlavors.get(i));
                    mFlavors.add(0, flavorAux);
                }
            }
        }
        else if (language.equals(Global.UK) || language.equals(Global.USA)) {
            for (i =0; i<mFlavors.size(); i++) {
                if (mFlavors.get(i).getDescription().equals(Global.UK_USA)) {
                    Flavor flavorAux = mFlavors.get(i);
                    mFlavors.remove(mFlavors.get(i));
                    mFlavors.add(0, flavorAux);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    private void startCountAnimation(int start, int end) {
        // Two Integer values make the animator interpolate whole numbers; each frame over 700 ms
        // writes the current value into txtCoins, ending on the balance the caller has already
        // stored.
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(start, end);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                txtCoins.setText("" + animation.getAnimatedValue());
            }
        });
        animator.start();

    }

}
