package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin ad SDK, which is not served here and has no ad service to reach.
 */
public class AppLovinSdk {

    /**
     * Empty, unlike AppLovin's initialisation.
     */
    public static void initializeSdk(Context context) {
    }
}
