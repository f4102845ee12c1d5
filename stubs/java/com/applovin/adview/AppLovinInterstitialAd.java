package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppLovin interstitials, which are not served here: an ad is always ready, and
 * showing it only logs that it was shown.
 */
public class AppLovinInterstitialAd {

    public static boolean isAdReadyToDisplay(Context context) {
        return true;
    }

    /**
     * Only logs; AppLovin shows an ad.
     */
    public static void show(Activity activity) {
        Log.i("AppLovin", "interstitial shown over " + activity.getClass().getSimpleName());
    }
}
