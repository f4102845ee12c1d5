package com.applovin.sdk;

/**
 * Stand-in for AppLovin's ad display callbacks, which are not served here.
 */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
