package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which is not served here: with() starts the given kits, which report
 * nothing.
 */
public class Fabric {

    /**
     * The kits are ignored and never started.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
