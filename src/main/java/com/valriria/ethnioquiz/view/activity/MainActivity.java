/*
 * Entry screen that sends the player to the game, the flavor chooser, the market or settings. Play
 * starts a game directly once a game has been selected; otherwise it goes through FlavorsActivity,
 * whose SELECT_GAME result comes back through onActivityResult and starts the game. An intent
 * carrying RESTART starts the game as soon as the screen is created.
 */
package com.valriria.ethnioquiz.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.helper.AnalyticsHelper;
import com.valriria.ethnioquiz.view.utils.RateDialog;

/**
 * Launcher screen: play, choose a flavor, market and settings. A flavor chosen in FlavorsActivity
 * and EndGameActivity's restart both start a game from here.
 */
public class MainActivity extends BaseActivity {

    /**
     * RateDialog is offered once this screen has shown this many times in a run, and only until it
     * has been offered once.
     */
    public static final int RATE_RATIO = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        EthnioApp.getAnalyticsHelper().logViewEvent(AnalyticsHelper.MAIN);

        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Global.sp_has_selected_game is the saved flag set when a flavor is chosen, so a
                // player who has never picked one is sent to the chooser first.
                if (Global.sp_has_selected_game) {
                    startGame();
                } else {
                    chooseFlavor();
                }
            }
        });
        findViewById(R.id.btnFlavors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFlavor();
            }
        });
        findViewById(R.id.btnMarket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MarketActivity.class));
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        // The RESTART extra is read only here in onCreate, so it takes effect when a new instance
        // is built with it.
        if (getIntent().getBooleanExtra("RESTART", false)) {
            startGame();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Global.CLICKS counts resumes in memory; with RATE_RATIO 3 the third resume shows
        // RateDialog, and sp_has_rated is set and saved before the dialog shows, so the check
        // above skips it from then on.
        Global.CLICKS++;
        if (!Global.sp_has_rated && Global.CLICKS >= RATE_RATIO) {
            Global.sp_has_rated = true;
            Global.saveSettings();
            new RateDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared; FlavorsActivity finishes with SELECT_GAME after a
        // flavor is picked, the same value that is passed as the request code.
        if (resultCode == FlavorsActivity.SELECT_GAME) {
            startGame();
        }
    }

    private void chooseFlavor() {
        startActivityForResult(new Intent(this, FlavorsActivity.class), FlavorsActivity.SELECT_GAME);
    }

    private void startGame() {
        startActivity(new Intent(this, GameActivity.class));
    }
}
