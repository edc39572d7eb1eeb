/*
 * Stand-in (stubs/) for Google Mobile Ads, which no registry here serves: no network, no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
