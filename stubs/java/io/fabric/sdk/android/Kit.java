package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit type, which is not served here.
 */
public abstract class Kit {
}
