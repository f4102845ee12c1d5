package com.applovin.sdk;

/**
 * Stand-in for an AppLovin ad, which is not served here.
 */
public interface AppLovinAd {
}
