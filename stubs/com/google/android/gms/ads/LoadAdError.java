/*
 * Stand-in (stubs/) for Google Mobile Ads: the stand-in's ads never fail to load.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
