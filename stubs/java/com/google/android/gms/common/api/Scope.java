package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services OAuth scope, which is not served here.
 */
public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
