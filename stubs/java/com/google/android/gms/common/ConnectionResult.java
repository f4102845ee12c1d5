package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result, which is not served here. The stand-in client
 * always connects, so none is ever made.
 */
public class ConnectionResult {
}
