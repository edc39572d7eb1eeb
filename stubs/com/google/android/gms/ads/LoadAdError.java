package com.google.android.gms.ads;

/**
 * Stand-in (stubs/) for Google Mobile Ads: the stand-in's ads never fail to load.
 */
public class LoadAdError {
}
