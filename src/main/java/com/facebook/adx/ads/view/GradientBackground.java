/*
 * Both colours are Android colour ints, alpha included.
 */
package com.facebook.adx.ads.view;

/** An ad view whose background is a gradient between two colours. */
public interface GradientBackground {
    void setBackgroundGradient(int startColor, int endColor);
}
