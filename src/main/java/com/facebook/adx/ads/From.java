/*
 * The single constant's name goes into the ad event log as its from field.
 */
package com.facebook.adx.ads;

/** Where an ad request comes from, for the ad event log. */
public enum From {
    INAPP
}
