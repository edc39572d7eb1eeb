/*
 * Stand-in (stubs/) for Google Mobile Ads: why an ad failed to load (here: no network).
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
