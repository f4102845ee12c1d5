/*
 * Base activity for screens that use the shared Google API helper held by EthnioApp:
 * connectGoogleApi ties the helper to this activity and either takes its client or asks it to
 * connect, and a sign-in result clears the sign-in flags.
 */
package com.valriria.ethnioquiz.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.valriria.ethnioquiz.EthnioApp;

public class GoogleBaseActivity extends BaseActivity {

    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "From";
    private GoogleApiClient mGoogleApiClient;
    private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;
    private boolean mAutoStartSignInFlow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void connectGoogleApi() {
        EthnioApp.getGoogleApiHelper().setActivity(this);
        // The client is taken only when the helper is already connected; otherwise connect() is
        // requested and the field keeps its old value.
        if (EthnioApp.getGoogleApiHelper().isConnected()){
            mGoogleApiClient = EthnioApp.getGoogleApiHelper().getGoogleApiClient();
        }
        else {
            EthnioApp.getGoogleApiHelper().connect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Only the RC_SIGN_IN request resets the sign-in flags; other results are ignored here.
        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                    + responseCode + ", intent=" + intent);
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
        }
    }
}
