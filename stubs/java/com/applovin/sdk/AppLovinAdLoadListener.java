package com.applovin.sdk;

/**
 * Stand-in for AppLovin's ad load callbacks, which are not served here.
 */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
