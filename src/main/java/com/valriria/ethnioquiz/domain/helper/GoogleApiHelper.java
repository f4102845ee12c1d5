package com.valriria.ethnioquiz.domain.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.valriria.ethnioquiz.EthnioApp;

/**
 * Owns a single GoogleApiClient with the Plus and Games APIs. The constructor starts the
 * connection, and its callbacks come back to this object.
 */
public class GoogleApiHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    Activity mActivity;
    Context mContext;
    GoogleApiClient mGoogleApiClient;

    /*
     * Request code used to invoke sign in user interactions. Note that we're using several
     * different request codes for different actions, but success and error codes are shared
     * across all actions.
     */
    private static final int RC_SIGN_IN = 9001;

    //this is the one we'll use as our game's activity (intent) code to send out.
    private static final int RC_UNUSED = 5001;

    /**
     * Possible values of action, recording what was requested while the client was not connected.
     */
    private static final int NO_ACTION = 0;
    private static final int RANKING = 1;
    private static final int SCORE = 2;

    private static final String TAG = "EthnioQuiz";

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;

    // Automatically start the sign-in flow when the Activity starts
    private boolean mAutoStartSignInFlow = true;

    private int action;

    private int mScore;

    /**
     * connect() runs here, so mGoogleApiClient is non-null once construction returns.
     * displayRanking and sendScore call it without a null check.
     */
    public GoogleApiHelper(Context context) {
        this.action = NO_ACTION;
        this.mScore = 0;
        mContext = context;
        connect();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * Every call builds a new client and replaces the previous one before connecting.
     */
    public void connect() {
        // Create the Google Api Client with access to Plus and Games
        buildGoogleApiClient();
        if (mGoogleApiClient != null) mGoogleApiClient.connect();
    }

    public void disconnect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
    }

    public boolean isConnected() {
        // Reports false when no client has been built.
        return mGoogleApiClient != null ? mGoogleApiClient.isConnected() : false;
    }

    private void buildGoogleApiClient() {
        // When we build the GoogleApiClient we specify where connected and
        // connection failed callbacks should be returned, which Google APIs our app uses and
        // which OAuth 2.0 scopes our app requests.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Failures are only logged. A second failure during a resolution is ignored, and the sign-in
     * flags are cleared only once an activity has been set.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed() called, result: " + result);

        if (mResolvingConnectionFailure) {
            // Already resolving.
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        if (mSignInClicked || mAutoStartSignInFlow) {
            if(mActivity != null) {
                mSignInClicked = false;
                mAutoStartSignInFlow = false;
            }
        }
    }

    /**
     * When connected, setActivity must have been called first, since mActivity opens the
     * leaderboard with request code RC_UNUSED. Otherwise RANKING is recorded in action and a
     * reconnect starts.
     */
    public void displayRanking() {
        if (mGoogleApiClient.isConnected()) {
            String currentGame = EthnioApp.getFlavor().getGameId();
            mActivity.startActivityForResult(
                    Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, currentGame),
                RC_UNUSED);
        } else {
            action = RANKING;
            mGoogleApiClient.connect();
        }
    }

    /**
     * The score and the SCORE action are stored before the connection check. When disconnected,
     * nothing is submitted now and only a connection attempt starts.
     */
    public void sendScore(int score) {
        action = SCORE;
        mScore = score;
        String currentGame = EthnioApp.getFlavor().getGameId();
        if (mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, currentGame, mScore);
        } else {
            mGoogleApiClient.connect();
        }
    }

    public void resolveConnection(Activity activity, ConnectionResult result) {
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
