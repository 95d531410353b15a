/*
 * Implemented by screens; AdBanner calls the open and close callbacks, RewardAd also the leave and
 * reward ones.
 */
package com.mix.ad;

/** Hears a shown ad open and close, the user leave the app through it, and a video's reward. */
public interface RewardListener {
    void onAdOpened(AdResponse response);

    void onAdClosed(AdResponse response);

    void onLeftApplication(AdResponse response);

    void onRewarded(boolean rewarded, AdResponse response);
}
