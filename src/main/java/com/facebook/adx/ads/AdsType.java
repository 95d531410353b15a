/*
 * Each constant's name goes into the ad event log as its type field.
 */
package com.facebook.adx.ads;

/** The kinds of ad the wrappers load. */
public enum AdsType {
    BANNER, NATIVE, FULL
}
