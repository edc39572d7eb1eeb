/*
 * Stand-in (stubs/) for Google Mobile Ads: the reward of a watched ad.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
