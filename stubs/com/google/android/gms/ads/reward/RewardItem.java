// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): only the members that the app calls.
package com.google.android.gms.ads.reward;

/** The reward that a watched video grants. */
public interface RewardItem {
}
