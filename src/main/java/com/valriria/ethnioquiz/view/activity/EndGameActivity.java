/*
 * End-of-game screen. It reads score, achievement and win flag from the launching intent, shows
 * the score and the current flavor's two flags, sends the score to the Google leaderboard, logs a
 * SessionM action and awards achievement coins. If the app has no current flavor yet, it posts a
 * RefreshDataUsecase object on the event bus, and onEventMainThread redraws when a
 * DataRefreshedEvent is delivered. The saved coinsSent flag limits the award to one per game
 * across redraws and recreation. Buttons go back to MainActivity, optionally with a restart
 * request, or open the ranking or the market.
 */
package com.valriria.ethnioquiz.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sessionm.api.SessionM;
import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.events.DataRefreshedEvent;
import com.valriria.ethnioquiz.domain.managers.AchievementsManager;
import com.valriria.ethnioquiz.domain.usecases.RefreshDataUsecase;
import com.valriria.ethnioquiz.domain.utils.Utils;
import com.valriria.ethnioquiz.model.entities.Flavor;
import com.valriria.ethnioquiz.view.utils.RoundedCornersTransformation;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

/**
 * Activity to show End Game status with restart option.
 */
public class EndGameActivity extends GoogleBaseActivity {

    public static final int SEND_REWARD_RATIO = 10;
    public static final int RESTART = 2;

    private TextView txtScore, txtStatus, txtCoins, txtCoinsWon;
    private int score = 0;
    private Button btnExit, btnRestart, btnRanking;
    private ImageView leftFlag, rightFlag;
    private boolean win = false;
    private View coinsView;
    /**
     * The default "" means a launch with no extras still reaches sendCoins. An extras bundle
     * without the key replaces it with null, which does not.
     */
    private String achievement = "";
    private Flavor flavor;
    private View redeem;
    /**
     * Set before any coins are added and saved in onSaveInstanceState, so a repeated displayData
     * adds nothing.
     */
    private boolean coinsSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_game);

        btnExit = (Button) findViewById(R.id.btnExit);
        btnRestart = (Button) findViewById(R.id.btnRestart);
        btnRanking = (Button) findViewById(R.id.btnRanking);


        coinsView = findViewById(R.id.coinsView);
        txtCoins = (TextView) findViewById(R.id.coins);
        txtCoinsWon = (TextView) findViewById(R.id.txtCoinsWon);

        if (getIntent().getExtras() != null) {
            // Missing keys fall back to Bundle defaults: 0 for score and false for win.
            score = getIntent().getExtras().getInt("score");
            achievement = getIntent().getExtras().getString("achievement");
            win = getIntent().getExtras().getBoolean("win");
        }
        // A screen recreated after this game's reward keeps it given once.
        coinsSent = savedInstanceState != null && savedInstanceState.getBoolean("coinsSent");

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EndGameActivity.this, MainActivity.class);
                // CLEAR_TOP closes the screens stacked above an existing MainActivity instead of
                // piling a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EndGameActivity.this, MainActivity.class);
                // setFlags replaces every flag on the intent, but the intent is new, so the result
                // matches addFlags.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Only Restart sends this true boolean; Exit starts MainActivity without it.
                intent.putExtra("RESTART", true);
                startActivity(intent);
            }
        });

        btnRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EthnioApp.getGoogleApiHelper().displayRanking();
            }
        });

        coinsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EndGameActivity.this, MarketActivity.class);
                startActivity(intent);
            }
        });
        connectGoogleApi();
        // The stored total is shown before displayData, whose count animation starts from this
        // same value.
        txtCoins.setText(String.valueOf(Global.sp_coins));
        displayData();

        //SessionM reports progress.
        sendMpoints();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("coinsSent", coinsSent);
    }

    @Override
    public void onResume(){
        super.onResume();


    }


    @Override
    public void onBackPressed(){
        // After the default back handling, MainActivity is brought to the front with CLEAR_TOP, as
        // the Exit button does.
        super.onBackPressed();
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void displayData(){


        // App-wide current flavor. Null means it isn't loaded yet, and the else branch asks for a
        // refresh.
        flavor =  EthnioApp.getFlavor();

        if(flavor != null){
            leftFlag = (ImageView) findViewById(R.id.end_game_left_flag);
            rightFlag = (ImageView) findViewById(R.id.end_game_right_flag);
            txtScore = (TextView) findViewById(R.id.txtScore);
            txtStatus  = (TextView) findViewById(R.id.txtStatus);

            txtScore.setText(String.valueOf(score));
            // Runs each time displayData draws with a flavor, so every DataRefreshedEvent delivery
            // sends the score again.
            EthnioApp.getGoogleApiHelper().sendScore(score);
            // On a loss txtStatus keeps its layout text.
            if(win){
                txtStatus.setText(getString(R.string.you_win));
            }

            Transformation transformation = new RoundedCornersTransformation(20, 10);

            // NetworkPolicy.OFFLINE makes Picasso serve the image only from its cache, so a flag
            // not downloaded before is not fetched here.
            Picasso.with(this)
                    .load(Utils.getFlagUrl(context, flavor.getCountry1().getCode()))
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .transform(transformation)
                    .fit()
                    .into(leftFlag);

            Picasso.with(this)
                    .load(Utils.getFlagUrl(context, flavor.getCountry2().getCode()))
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .transform(transformation)
                    .fit().into(rightFlag);


            // If the extra was present but had no achievement, getString gave null and no reward
            // is sent. The reward is sent once, however often this runs.
            if (achievement != null && !coinsSent) {
                sendCoins();
            }

        }else{

            // Posts the use case object itself as the event. On this path no score is sent and no
            // coins are awarded until a DataRefreshedEvent leads to a redraw.
            EventBus.getDefault().post(new RefreshDataUsecase());

        }

    }

    public void sendCoins(){

        // Set first, so a later displayData skips sendCoins even if a step below throws.
        coinsSent = true;
        int quantity = AchievementsManager.getCoins(achievement);
        // Must read the old sp_coins before it is updated below. Example: 40 coins and a 15-coin
        // achievement animate 40 to 55, and 55 is saved.
        startCountAnimation(Global.sp_coins, quantity);

        int totalCoins = Global.sp_coins + quantity;
        Global.sp_coins = totalCoins;
        // Persists the new total so the award outlives this screen.
        Global.saveSettings();

        //quantity earned Text Animation
        startCoinsWonAnimation(quantity);

    }

    public void onEventMainThread(DataRefreshedEvent event){
        // Removes the sticky copy so a later registration doesn't receive this same refresh and
        // draw again.
        EventBus.getDefault().removeStickyEvent(event);
        Log.d("Data refreshed", "ok");
        displayData();
    }

    /**
     * Scores below BEGINNER give an empty name; otherwise AchievementsManager names the score.
     */
    public static String getUpgraded(int score) {

        if(score >= Global.BEGINNER)
            return AchievementsManager.getAchievementName(score);
        return "";
    }

    private void startCountAnimation(int start, int end) {
        ValueAnimator animator = new ValueAnimator();
        // The second argument is an amount to add, not an end value: the counter runs from start
        // to start + end over 700 ms.
        animator.setObjectValues(start, start + end);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                txtCoins.setText("" + animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void startCoinsWonAnimation(final int quantity) {

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);
        // false keeps the fade's own DecelerateInterpolator instead of a shared one.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                txtCoinsWon.setVisibility(View.VISIBLE);
                // The text is filled in only when the fade starts. startAnimation runs it on the
                // next frame.
                txtCoinsWon.setText("+ " + String.valueOf(quantity) + " " + getString(R.string.coins));
            }
            @Override
            public void onAnimationEnd(Animation animation) {


            }
            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });
        txtCoinsWon.startAnimation(animation);
    }



    /**
     * At most one action per call, for the highest tier reached. Example: 75 logs "50Row", and a
     * score below 10 logs nothing.
     */
    public void sendMpoints() {

        if (score >= 100) {
            SessionM.getInstance().logAction("100Row");
        } else if (score >= 50) {
            SessionM.getInstance().logAction("50Row");
        } else if (score >= 20) {
            SessionM.getInstance().logAction("20Row");
        } else if (score >= 10) {
            SessionM.getInstance().logAction("10Row");
        }
    }
}
