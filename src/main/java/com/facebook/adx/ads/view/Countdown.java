/*
 * A view implements this to be told when to start its own countdown.
 */
package com.facebook.adx.ads.view;

/** An ad view that counts down once its ad is bound. */
public interface Countdown {
    void startCountdown();
}
