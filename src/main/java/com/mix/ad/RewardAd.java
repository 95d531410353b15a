/*
 * Uses one RewardedVideoAd per RewardAd, made on the first request with this object as its
 * listener and reused for later loads until destroy drops it. showWhenLoaded links loadAd to the
 * load callback: a call made while the video is still loading is remembered and the video shows on
 * arrival. Every callback first updates the base class state (loaded, loading, RewardListener,
 * close listener) and then forwards to rewardedVideoAdListener.
 */
package com.mix.ad;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * A rewarded video of the "reward" placement. The screen that wants it sets
 * rewardedVideoAdListener and calls loadAd: the video shows at once if loaded, else as soon as
 * it loads. The video's events go on to that listener and to the RewardListener.
 */
public class RewardAd extends AdBanner implements RewardedVideoAdListener {
    public RewardedVideoAdListener rewardedVideoAdListener;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set only by loadAd and cleared when the video shows, fails to load or destroy runs;
     * AdManager's preload never sets it, so background loads do not show the video.
     */
    private boolean showWhenLoaded;

    RewardAd(String placement, String platform, String unitId) {
        super(placement, platform, "reward", unitId);
    }

    @Override
    void request(Context context) {
        // Made once and kept; destroy nulls it so the next request makes a new one.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            rewardedVideoAd.setRewardedVideoAdListener(this);
        }
        rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
    }

    @Override
    public void loadAd(Context context) {
        showWhenLoaded = true;
        // Loaded: show at once. Otherwise preload starts a request, or does nothing if one is
        // under way, and the flag makes that load's callback show the video.
        if (loaded) {
            showVideo();
        } else {
            preload(context);
        }
    }

    private void showVideo() {
        showWhenLoaded = false;
        // Cleared before showing so the same load is not shown twice and the next preload asks for
        // a new video.
        loaded = false;
        rewardedVideoAd.show();
    }

    @Override
    public Object getAd() {
        return rewardedVideoAd;
    }

    /** The screen is done with the video (it destroys the video itself): the next request starts anew. */
    @Override
    public void destroy() {
        // Unlike the base class, nothing is taken off the screen here; all state is reset so the
        // next loadAd or preload starts from scratch.
        rewardedVideoAdListener = null;
        rewardedVideoAd = null;
        showWhenLoaded = false;
        loading = false;
        loaded = false;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // onAdLoaded first, so the listener sees loaded true; showVideo then clears it.
        onAdLoaded();
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdLoaded();
        }
        if (showWhenLoaded) {
            showVideo();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        onAdError();
        // Clearing the flag keeps a later background load from showing the video unasked.
        showWhenLoaded = false;
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(errorCode);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        onAdOpened();
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdOpened();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoStarted();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // onAdClosed also runs the close listener stored by show, if show was used.
        onAdClosed();
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (rewardListener != null) {
            // Always reports true; no other value is passed.
            rewardListener.onRewarded(true, new AdResponse(this));
        }
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewarded(rewardItem);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (rewardListener != null) {
            rewardListener.onLeftApplication(new AdResponse(this));
        }
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdLeftApplication();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoCompleted();
        }
    }
}
