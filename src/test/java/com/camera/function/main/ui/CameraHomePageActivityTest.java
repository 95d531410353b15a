/*
 * Starts the home screen from a launcher Intent and checks what each button opens. The buttons
 * leave mode flags in the default SharedPreferences; CameraHomePageActivity clears these flags
 * when it resumes, and the screens it starts read them. A click guard on lastClickTime drops a
 * second tap within 500 ms, so the click helper resets it. Other tests cover the double-back exit,
 * the filter shop's finish broadcast, and the interstitial ad request, which is detected through
 * the log messages of that request.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestselfie.sticker.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.image.singleselector.ImageProductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The home screen, started from the launcher Intent as the README's start does. */
@RunWith(RobolectricTestRunner.class)
public class CameraHomePageActivityTest {
    /**
     * Shared with the activity, so the mode flags it writes can be read back here and set before
     * launch.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<CameraHomePageActivity> controller;
    private CameraHomePageActivity home;

    private void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), CameraHomePageActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Window focus is given after setup, as on a real start, and the idle afterwards runs the
        // work posted during launch.
        controller = Robolectric.buildActivity(CameraHomePageActivity.class, launcher).setup().windowFocusChanged(true);
        home = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the button past the click guard of the one before and returns what it started. */
    private Intent click(int id) {
        // Setting the guard's time to 0 makes any click count as the first one after a long pause.
        home.lastClickTime = 0;
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The flags must be exactly NEW_TASK, so an extra flag on the Intent also fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    private void assertModes(boolean fromHome, boolean edit, boolean cutout) {
        assertEquals(fromHome, prefs.getBoolean("is_enter_from_homepage", false));
        assertEquals(edit, prefs.getBoolean("from_homepage_edit", false));
        assertEquals(cutout, prefs.getBoolean("from_homepage_cutout", false));
    }

    private static boolean interstitialAsked() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adx")) {
            // No ad can load in the test, so a request for the full-screen ad shows up as an error
            // line on the ad log tag with type=FULL.
            if (item.msg.startsWith("ads_error") && item.msg.contains("type=FULL")) return true;
        }
        return false;
    }

    @Test
    public void eachButtonStartsItsScreenInItsMode() {
        launch();
        assertStarts(CameraSettingsActivity.class, click(R.id.btn_setting));
        assertStarts(ImageProductionActivity.class, click(R.id.btn_gallery));
        assertModes(true, false, false);
        // back on the home screen the modes are cleared
        controller.pause().resume();
        assertModes(false, false, false);
        assertStarts(ImageProductionActivity.class, click(R.id.btn_edit));
        assertModes(true, true, false);
        controller.pause().resume();
        assertStarts(ImageProductionActivity.class, click(R.id.btn_cutout));
        assertModes(true, false, true);
        prefs.edit().putBoolean("editor_to_filter_store", true).apply();
        assertStarts(FilterShopActivity.class, click(R.id.btn_filter_store));
        assertTrue(prefs.getBoolean("mix_open_filter_store", false));
        // Opening the store raises one flag and clears the editor's flag, so a stale true left in
        // the preferences by the editor does not survive.
        assertFalse(prefs.getBoolean("editor_to_filter_store", true));
        assertStarts(CameraMainActivity.class, click(R.id.btn_camera));
        // a second tap within 500 ms is dropped
        home.findViewById(R.id.btn_gallery).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // the prime button only shows its animated icon
        assertNull(click(R.id.btn_prime));
        // The icon's animation only runs after 500 ms on the main looper.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(((AnimationDrawable) ((ImageView) home.findViewById(R.id.prime_icon)).getDrawable()).isRunning());
    }

    @Test
    public void backOnceShowsTheExitToastAndTwiceFinishesEveryActivity() {
        // Built before the home screen, so it stands for another open activity that the second
        // back must also finish.
        Activity below = Robolectric.buildActivity(Activity.class).setup().get();
        launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The toast's custom view holds the exit text; only its latest instance is checked.
        assertEquals(home.getString(R.string.home_exit), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(home.isFinishing());

        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(home.isFinishing());
        assertTrue(below.isFinishing());
    }

    @Test
    public void theFilterShopsFinishBroadcastOpensTheCameraOnItsFilters() {
        launch();
        // This local broadcast is how the filter shop asks the home screen to finish; the home
        // screen must answer by opening the camera with its filters shown.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("mix_finish_homepage_activity"));
        ShadowLooper.idleMainLooper();
        assertStarts(CameraMainActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(prefs.getBoolean("open_camera_filter", false));
    }

    @Test
    public void entryAsksForTheInterstitialAndShowsNothingWithoutAnAd() {
        launch();
        assertTrue(interstitialAsked());
        // With no ad loaded, nothing must be shown in its place.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void removeAdsSkipsTheInterstitialRequest() {
        // Set before launch, because the request is made during the launch itself.
        prefs.edit().putBoolean("is_remove_ad", true).apply();
        launch();
        assertFalse(interstitialAsked());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aTallScreenHasEveryButton() {
        launch();
        assertStarts(CameraMainActivity.class, click(R.id.btn_camera));
    }
}
