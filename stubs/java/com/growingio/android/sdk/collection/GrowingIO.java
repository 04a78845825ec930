/*
 * Stand-in for the GrowingIO analytics SDK, which is not rebuilt here: it takes the user id the
 * app reports and sends nothing anywhere.
 */
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
    }
}
