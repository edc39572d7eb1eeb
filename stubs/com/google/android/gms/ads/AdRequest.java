package com.google.android.gms.ads;

/**
 * Stand-in (stubs/) for Google Mobile Ads: a request carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
