package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * Stand-in for AppLovin rewarded videos, which are not served here: preload() receives an ad at
 * once, and show() displays it, then hides it, through the display listener.
 */
public class AppLovinIncentivizedInterstitial {

    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        ad = new AppLovinAd() {
        };
        if (listener != null) listener.adReceived(ad);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Reward and playback listeners go unused, and hiding follows at once; AppLovin plays a video
     * in between.
     */
    public void show(Context context, Object rewardListener, Object playbackListener,
                     AppLovinAdDisplayListener displayListener) {
        AppLovinAd shown = ad;
        ad = null;
        displayListener.adDisplayed(shown);
        displayListener.adHidden(shown);
    }
}
