package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest; there is no ad server here, so a request carries nothing.
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
