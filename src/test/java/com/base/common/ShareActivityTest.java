/*
 * Robolectric tests that start ShareActivity as the editor does after a save and press its
 * buttons, checking the toasts, started intents and local broadcasts that follow. savedPicture
 * writes a real file so the share, thumbnail and viewer paths have something to read, while a null
 * path checks the failure case. Where the screen works in the background, tests poll with short
 * sleeps, idling the main looper so posted work runs.
 */
package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.common.imageanim.PicViewActivity;
import com.facebook.adx.custom.activity.BillingActivity;

import org.junit.After;
import org.junit.Before;

import com.bestselfie.sticker.PhoneStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Robolectric's application, used to build intents and reach shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneStorage() throws Exception {
        PhoneStorage.use();
    }

    /** A picture where the app saves them, DCIM/Camera. */
    private String savedPicture() throws Exception {
        // mkdirs because the folder may not exist yet in the test's storage.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_1.jpg");
        // 300x200 filled with one colour, so any pixel can later be checked against it.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F7FBF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved losslessly as PNG despite the .jpg name, so the viewer test can expect the
            // exact fill colour back.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Started as the editor starts it after a save. */
    private ShareActivity start(String path) {
        Intent intent = new Intent(app, ShareActivity.class);
        intent.putExtra("enter_from_camera", false);
        intent.putExtra("extra_output", path);
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void shareButtonSendsThePictureToTheInstalledApp() throws Exception {
        String path = savedPicture();
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        instagram.activityInfo.name = "com.instagram.share.ShareActivity";
        // Registering a ResolveInfo for ACTION_SEND of images makes this package appear installed
        // to the activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), instagram);
        ShareActivity activity = start(path);
        // Polls the flag for up to 100 × 20 ms = 2 s before clicking, so the click sees the result
        // of the installed check.
        for (int i = 0; i < 100 && !activity.instagramInstalled; i++) {
            Thread.sleep(20);
        }
        activity.findViewById(R.id.instagram).performClick();

        // The share goes through a chooser wrapping an ACTION_SEND pinned to the package.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        // A content URI of the app's fileprovider authority rather than a file path, its path the
        // picture's place under external storage.
        assertEquals(Uri.parse("content://com.bestselfie.sticker.fileprovider/external/DCIM/Camera/IMG_1.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareButtonOfAMissingAppSaysSoAndSendsNothing() throws Exception {
        ShareActivity activity = start(savedPicture());
        activity.findViewById(R.id.twitter).performClick();
        // No ResolveInfo is registered in this test, so the package counts as missing.
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreShareWithoutAPictureSaysSoAndSendsNothing() {
        // A null output path, as if the save had failed.
        ShareActivity activity = start(null);
        activity.findViewById(R.id.more_share).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thumbnailShowsThePictureAndOpensTheViewer() throws Exception {
        String path = savedPicture();
        ShareActivity activity = start(path);
        ImageView thumbnail = (ImageView) activity.findViewById(R.id.profile_image);
        // Each round sleeps and idles the main looper, up to 2 s, until the thumbnail has a
        // drawable.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 200 is the saved picture's height.
        assertEquals(200, thumbnail.getDrawable().getIntrinsicHeight());
        thumbnail.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, PicViewActivity.class), intent.getComponent());
        // The viewer gets the same path the screen was started with.
        assertEquals(path, intent.getStringExtra("image_file"));
        // The started intent is replayed into a real PicViewActivity to check what it shows.
        PicViewActivity viewer = Robolectric.buildActivity(PicViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first view under android.R.id.content is the layout root; its first child is the
        // ImageView.
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap();
        // The full 300 px width, and the centre pixel (150, 100) keeps the fill colour.
        assertEquals(300, shown.getWidth());
        assertEquals(0xFF3F7FBF, shown.getPixel(150, 100));
    }

    @Test
    public void makeAgainClosesTheFlowAndAsksForTheCamera() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification", true).apply();
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        // One receiver hears both actions, so the list records their order.
        IntentFilter filter = new IntentFilter("receiver_finish");
        filter.addAction("start_main_activity");
        // Registered before the screen starts so no broadcast is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        ShareActivity activity = start(savedPicture());
        activity.findViewById(R.id.make_again).performClick();
        // LocalBroadcastManager.sendBroadcast delivers through a main-thread handler, so the
        // looper is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals("[receiver_finish, start_main_activity]", heard.toString());
    }

    @Test
    public void removeAdsOpensThePaywall() throws Exception {
        ShareActivity activity = start(savedPicture());
        // Starts recorded at application level are cleared so only what the click starts is read
        // back.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.remove_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checked by the class name of the started component.
        assertEquals(BillingActivity.class.getName(), opened.getComponent().getClassName());
    }
}
