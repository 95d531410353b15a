/*
 * The native wrappers take one of these at construction.
 */
package com.facebook.adx.ads.wrapper;

/** The wrappers' banner sizes: SMALL is a one-line banner, MEDIUM a rectangle. */
public enum AdSize {
    SMALL, MEDIUM
}
