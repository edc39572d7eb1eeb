package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in (stubs/) for Google Mobile Ads, which no registry here serves: no network, no ads.
 */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
