/*
 * Runs one round of the two-country guessing game for the flavor held in EthnioApp. setGame builds
 * the same number of person pictures for each of the flavor's two countries, shuffles them into a
 * ViewPager and shows both flags as answer buttons; if no flavor is loaded yet it requests a data
 * refresh and retries when DataRefreshedEvent arrives. Every tap goes through isSuccess, which on
 * a right answer advances the pager and updates score, streak dialog, ads and best score, and on a
 * wrong one ends the round. EndGameActivity is started for a result, and an OK result restarts the
 * round through resetGame.
 */
package com.valriria.ethnioquiz.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.events.DataRefreshedEvent;
import com.valriria.ethnioquiz.domain.managers.AchievementsManager;
import com.valriria.ethnioquiz.domain.usecases.RefreshDataUsecase;
import com.valriria.ethnioquiz.domain.utils.Utils;
import com.valriria.ethnioquiz.model.entities.Country;
import com.valriria.ethnioquiz.model.entities.Flavor;
import com.valriria.ethnioquiz.model.entities.Person;
import com.valriria.ethnioquiz.view.adapter.PersonAdapter;
import com.valriria.ethnioquiz.view.custom.DialogInARow;
import com.valriria.ethnioquiz.view.custom.ExitDialog;
import com.valriria.ethnioquiz.view.utils.RoundedCornersTransformation;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameActivity extends BaseActivity {

    TextView txtTotal;
    /**
     * An interstitial is considered whenever the saved global spin count is a multiple of 15,
     * checked only after a correct answer.
     */
    public static final int AD_RATIO = 15;
    /**
     * Request code for EndGameActivity; onActivityResult matches it to decide whether to restart.
     */
    public static final int FINISH_GAME = 1;
    private Flavor flavor;
    private ArrayList<Person> persons = new ArrayList<>();
    private ViewPager viewPager;
    private PersonAdapter adapterViewPager;
    private TextView txtBestScoreResult;
    private int bestScore;
    private String codeCountry1;
    private String codeCountry2;
    /**
     * The smaller of the two countries' image counts, so both countries contribute equally many
     * pictures.
     */
    private int numImages;
    private int auxScore;
    private ImageView leftOption;
    private ImageView rightOption;
    private AlertDialog.Builder dialog;
    /**
     * Correct answers in the current round; cleared only by resetGame.
     */
    private int total = 0;
    /**
     * Label from EndGameActivity.getUpgraded for the current total; while empty, endGame omits the
     * achievement extra.
     */
    private String achievement = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        txtBestScoreResult = (TextView) findViewById(R.id.txtBestScoreResult);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        leftOption = (ImageView) findViewById(R.id.left_option);
        rightOption = (ImageView) findViewById(R.id.right_option);
        dialog = new AlertDialog.Builder(this);

        leftOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left flag answers with country 1's code, right flag with country 2's; flavor can
                // be null until data has been loaded.
                if (flavor != null) isSuccess(flavor.getCountry1().getCode());
            }
        });
        rightOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flavor != null) isSuccess(flavor.getCountry2().getCode());
            }
        });

        setGame();

    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the exit dialog's yes button calls stopGame.
        final ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
        Button btnExit = (Button) exitDialog.findViewById(R.id.btnYes);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                stopGame();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up the flavor stored app-wide, which the answer buttons pass to isSuccess.
        flavor = EthnioApp.getFlavor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from EndGameActivity starts a new round.
        if (requestCode == FINISH_GAME && resultCode == RESULT_OK) {
            resetGame();
        }
    }

    /**
     * Judges one answer: country is the tapped flag's code, compared case-insensitively with the
     * person on the current page. Every tap counts as a spin and is saved before judging.
     */
    public void isSuccess(String country){

        int position = viewPager.getCurrentItem();

        // Re-read per answer so the comparison below uses the stored best, which is overwritten
        // each time this round passes it.
        this.bestScore = AchievementsManager.getScore(flavor.getGameId());
        Global.sp_spins++;
        Global.saveSharedPrefers(Global.SPINS, Global.sp_spins);

        if (this.persons.size()>0) {
            if (position<persons.size()) {
                if (persons.get(position).getCode().equalsIgnoreCase(country)) {
                    EthnioApp.getAnalyticsHelper().logGameResultEvent(flavor.getDescription() + " - ok");
                    total = total + 1;
                    txtTotal.setText(String.valueOf(total));
                    viewPager.setCurrentItem(position + 1);
                    achievement = EndGameActivity.getUpgraded(total);
                    // Answering the last page correctly wins; endGame only starts EndGameActivity,
                    // so the streak, ad and best-score steps below still run for this answer.
                    if (position == persons.size() - 1) {
                        EthnioApp.getAnalyticsHelper().logGameResultEvent(flavor.getDescription() + " - game_finished");
                        endGame(true);
                    }
                    // Every tenth correct answer (10, 20, 30…) shows the streak dialog instead of
                    // the fade.
                    if (total % 10 == 0 && total != 0 ) {
                        DialogInARow dialog = new DialogInARow(this, String.valueOf(total));
                        dialog.show();
                    } else {
                        startTotalAnimation();
                    }
                    // Example: spins reaching 15 or 30 leave remainder 0 and show an ad, unless ad
                    // removal was bought.
                    if (Global.sp_spins != 0 && (Global.sp_spins % AD_RATIO) == 0) {
                        if (!Global.sp_removeAdsPurchased) {
                            showAd();
                        }
                    }

                    if (total > bestScore) {
                        txtBestScoreResult.setText(String.valueOf(total));
                        AchievementsManager.saveBestScore(flavor.getGameId(),total);
                     }

                } else {
                    EthnioApp.getAnalyticsHelper().logGameResultEvent(flavor.getDescription() + " - ko");
                    // A single wrong answer ends the round with win false.
                    endGame(false);
                }
            }
            Global.saveSettings();
        }
    }

    /**
     * Sends score, win flag and, when set, the achievement, and waits for the result under
     * FINISH_GAME.
     */
    public void endGame(boolean win){
        Intent intent = new Intent(GameActivity.this, EndGameActivity.class);
        intent.putExtra("score", total);
        intent.putExtra("win", win);
        if(!achievement.equalsIgnoreCase("")) {
            intent.putExtra("achievement", achievement);
        }
        startActivityForResult(intent, FINISH_GAME);
    }

    /**
     * Builds or rebuilds the round; called on create, after a data refresh and after a reset, so
     * it reshuffles persons and installs a new adapter each time.
     */
    public void setGame(){

        this.flavor = EthnioApp.getFlavor();

        // Check flavor exists
        if( this.flavor != null ){
            this.bestScore = AchievementsManager.getScore(flavor.getGameId());
            this.auxScore = this.bestScore;

            txtBestScoreResult.setText(String.valueOf(this.bestScore));
            Transformation transformation = new RoundedCornersTransformation(20, 10);
            // NetworkPolicy.OFFLINE makes Picasso serve the flags only from its cache, without
            // fetching them from the network.
            Picasso.with(this).load(Utils.getFlagUrl(context, this.flavor.getCountry1().getCode())).networkPolicy(NetworkPolicy.OFFLINE).transform(transformation).fit().into(leftOption);
            Picasso.with(this).load(Utils.getFlagUrl(context, this.flavor.getCountry2().getCode())).networkPolicy(NetworkPolicy.OFFLINE).transform(transformation).fit().into(rightOption);

            this.codeCountry1 = this.flavor.getCountry1().getCode();
            this.codeCountry2 = this.flavor.getCountry2().getCode();

            // Example: 40 and 25 images give numImages 25, so the round has 50 pages.
            if (this.flavor.getCountry1().getNumImages() < this.flavor.getCountry2().getNumImages())
                this.numImages = this.flavor.getCountry1().getNumImages();
            else
                this.numImages = this.flavor.getCountry2().getNumImages();

            shuffleFlavor();
            this.adapterViewPager = new PersonAdapter(getActivity().getSupportFragmentManager(), this.persons);
            this.viewPager.setAdapter(this.adapterViewPager);
        } else {
            // Without a flavor the round waits for DataRefreshedEvent, whose handler calls setGame
            // again.
            EventBus.getDefault().post(new RefreshDataUsecase());
        }
    }

    public void onEventMainThread(DataRefreshedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Log.d("Data refreshed", "ok");
        setGame();
    }

    public void resetGame(){
        total = 0;
        achievement = "";
        // Set from the global best first; setGame then replaces it with the flavor's own best when
        // a flavor is loaded.
        txtBestScoreResult.setText(String.valueOf(Global.sp_best_score));
        setGame();
    }

    public void stopGame(){
        finish();
        Intent intent = new Intent(GameActivity.this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, returning the
        // user to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same outcome as stopGame but through a plain AlertDialog; the no button only dismisses it.
     */
    public void showStopGameDialog() {
        dialog.setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.finish_game))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intent = new Intent(GameActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showAd() {
        // Shows the AppLovin interstitial only when one is already loaded; otherwise this answer
        // passes without an ad.
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            AppLovinInterstitialAd.show(this);
        }
    }

    /**
     * Clears first so repeated setGame calls do not stack pictures, then mixes both countries'
     * persons with a time-seeded Random so the order differs between rounds.
     */
    public void shuffleFlavor(){
        this.persons.clear();
        shuffleCountry(this.flavor.getCountry1());
        shuffleCountry(this.flavor.getCountry2());
        long seed = System.nanoTime();
        Collections.shuffle(this.persons, new Random(seed));
    }

    // Add one person per country image, numbered with four digits
    public void shuffleCountry(Country country){

        // Numbers run from 1 to numImages, zero-padded to four digits: 7 becomes 0007, 42 becomes
        // 0042, 123 becomes 0123; from 1000 up the plain number is used.
        for(int i=1; i <= this.numImages; i++) {

            String number = "";

            if (i < 10)
                number = number +"000"+String.valueOf(i);
            else if (i<100)
                number = number +"00"+String.valueOf(i);
            else if(i<1000)
                number = number +"0"+String.valueOf(i);
            else
                number = String.valueOf(i);

            Person p = new Person();
            p.setCode(country.getCode());
            // Picture 42 of a country resolves to base_url + <code>/<code>0042.jpg; the person
            // keeps the code that isSuccess compares against.
            p.setImageUrl(getString(R.string.base_url) + country.getCode() + "/" + country.getCode() + number + ".jpg");
            this.persons.add(p);
        }
    }

    // Start total animation
    public void startTotalAnimation(){

        // Fade in over 300 ms, then fade out from the 300 ms mark for another 300 ms;
        // AnimationSet(false) lets each part keep its own interpolator.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(300);
        fadeOut.setDuration(300);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation a) {
                txtTotal.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The total is hidden again once the 600 ms pulse ends.
                txtTotal.setVisibility(View.GONE);
            }

        });

        txtTotal.startAnimation(animation);
    }

    public String getFlagUrl(String code){
        // Builds base_url + "flags/" + code + ".png".
        return getString(R.string.base_url)+"flags/"+code+".png";
    }
}
