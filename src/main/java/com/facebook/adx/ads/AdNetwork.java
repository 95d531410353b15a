/*
 * Each constant's name goes into the ad event log as its network field.
 */
package com.facebook.adx.ads;

/** The ad networks the wrappers serve: AdMob (ADX) and Facebook Audience Network (FB). */
public enum AdNetwork {
    ADX, FB
}
