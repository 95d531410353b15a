/*
 * Drives AdManager under Robolectric the way the app's screens do, and checks that each ad kind
 * ends in its no-ad path when no ad is served. Each test calls AdManager.getInstance, which starts
 * the loads, then idles the main looper so that the failure callbacks queued there run. Failures
 * are read from the adx log lines that loggedError scans, and from what isAdAvailable, showBanner,
 * the ad dialog and the screen's own listener give back.
 */
package com.mix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.base.common.helper.AdDialogLauncher;
import com.bestselfie.sticker.R;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The screens' ad requests, made the way the screens make them, end in their no-ad paths. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * A new activity for each test, because JUnit makes a new instance of this class for every
     * test method; its application context is what getInstance receives.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Context app = activity.getApplicationContext();

    /** Whether the ad event log holds an error event of this type, network and error code. */
    private static boolean loggedError(String type, String network, int errorCode) {
        // Reads the log lines that Robolectric captured for tag adx. A line matches when its
        // message starts with ads_error and contains each key=value part somewhere, by substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adx")) {
            if (item.msg.startsWith("ads_error") && item.msg.contains("type=" + type)
                    && item.msg.contains("network=" + network) && item.msg.contains("error_code=" + errorCode)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void interstitialRequestEndsInNoFillAndIsMadeAgainOnTheNextAsk() {
        // the home screen: getInstance(..).isAdAvailable("chaye3"), the dialog only when true
        AdManager manager = AdManager.getInstance(app);
        AdBanner interstitial = manager.adMap.get("chaye3").get(0);
        // Loading is already set when getInstance returns, before the main looper has run any
        // callback.
        assertTrue(interstitial.loading);
        assertFalse(manager.isAdAvailable("chaye3"));

        // Runs the tasks queued on the main looper, which is where the failed load is reported and
        // loading is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(interstitial.loading);
        assertFalse(manager.isAdAvailable("chaye3"));
        assertTrue(loggedError("FULL", "FB", 1001));
        // the ad dialog asks the manager for the placement: no ad, so it closes with nothing placed
        assertNull(AdDialogLauncher.showAdDialog(activity, "chaye3", "album"));
        // showAdDialog returned null, but the dialog it built is still reachable as the latest
        // one, so its state and layout can be checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals(0, ((FrameLayout) dialog.findViewById(R.id.ad_layout)).getChildCount());

        // the screens' bare getInstance in their no-ad branch asks again
        AdManager.getInstance(app);
        // After a failed load, another getInstance call sets the interstitial loading again; this
        // is the retry that the screens' no-ad branch depends on.
        assertTrue(interstitial.loading);
    }

    @Test
    public void bannerRequestOnBothNetworksEndsWithNothingShown() {
        AdManager.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loggedError("BANNER", "FB", 1001));
        assertTrue(loggedError("BANNER", "ADX", 3));

        // the share screen: isAdAvailable("banner"), then showBanner into its ad layout
        AdManager manager = AdManager.getInstance(app);
        LinearLayout adLayout = new LinearLayout(activity);
        assertFalse(manager.isAdAvailable("banner"));
        assertNull(manager.showBanner(activity, "banner", adLayout, null));
        assertEquals(0, adLayout.getChildCount());
    }

    @Test
    public void rewardedVideoRequestTellsTheScreensListenerItFailed() {
        // A one-element array lets the anonymous listener count failures from inside.
        final int[] failures = {0};
        RewardedVideoAdListener screen = new RewardedVideoAdListener() {
            public void onRewardedVideoAdLoaded() { }
            public void onRewardedVideoAdOpened() { }
            public void onRewardedVideoStarted() { }
            public void onRewardedVideoAdClosed() { }
            public void onRewarded(RewardItem rewardItem) { }
            public void onRewardedVideoAdLeftApplication() { }
            public void onRewardedVideoAdFailedToLoad(int errorCode) { failures[0]++; }
            public void onRewardedVideoCompleted() { }
        };
        AdManager manager = AdManager.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        // the filter shop: the first "reward" ad gets its listener and loadAd
        RewardAd reward = (RewardAd) manager.adMap.get("reward").get(0);
        assertEquals("reward", reward.getAdType());
        // The listener is set before loadAd, so the failure reported on the next idle reaches it.
        reward.rewardedVideoAdListener = screen;
        reward.loadAd(activity);
        assertFalse(((RewardedVideoAd) reward.getAd()).isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        // The idle at the start of the test ran before this listener was set, so only the failure
        // of this loadAd is counted.
        assertEquals(1, failures[0]);
    }
}
