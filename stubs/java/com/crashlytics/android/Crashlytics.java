package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics crash reporting, which is not served here: it reports nothing.
 */
public class Crashlytics extends Kit {
}
