package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.CameraStateUtil;
import com.camera.function.main.util.ImageFileUtil;
import com.camera.function.main.util.StorageUtil;

import org.junit.After;
import org.junit.Before;

import com.bestselfie.sticker.PhoneStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/** The video review as the camera opens it after a 2 s recording (CameraMainActivity$56). */
@RunWith(RobolectricTestRunner.class)
public class CameraShowVideoActivityTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.WHITE, Color.BLACK};
    private File clip;
    private LegacyMediaStore mediaStore;
    private final List<MediaPlayer> players = new ArrayList<>();

    /** The recorder's clip in the save folder; the host's retriever hands out a 320x240 frame every 250 ms. */
    @Before
    public void setUp() throws Exception {
        PhoneStorage.use();
        mediaStore = LegacyMediaStore.install();
        clip = new File(StorageUtil.getSaveDirectory(new CameraStateUtil(RuntimeEnvironment.getApplication()).getSaveFolder())
                + ImageFileUtil.createVideoFileName());
        assertTrue(clip.createNewFile());
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, frame(Color.RED));
        for (int i = 0; i < COLORS.length; i++) {
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), i * 250000L, frame(COLORS[i]));
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        mediaStore.shutdown();
    }

    private static Bitmap frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private CameraShowVideoActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShowVideoActivity.class);
        intent.putExtra("video_time", Math.round(2000L / 1000L));
        intent.putExtra("saved_media_file", clip.getPath());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(CameraShowVideoActivity.class, intent).setup().get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void back(CameraShowVideoActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void clipPlaysInALoop() {
        start();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 2000);
    }

    @Test
    public void saveEntersTheClipInTheGalleryAndKeepsIt() throws Exception {
        CameraShowVideoActivity activity = start();
        activity.findViewById(R.id.save_layout).performClick();
        try (Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.MIME_TYPE}, "_data=?", new String[]{clip.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("video/mp4", row.getString(0));
        }
        back(activity);
        await(activity::isFinishing);
        assertTrue(activity.isFinishing() && clip.exists());
    }

    @Test
    public void gifHasAFrameEveryQuarterSecondAtAQuarterSize() throws Exception {
        CameraShowVideoActivity activity = start();
        activity.findViewById(R.id.gif_layout).performClick();
        await(() -> !activity.converting);
        File gif = new File(clip.getParentFile(), clip.getName().replace("mp4", "gif"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        assertEquals(COLORS.length, reader.getNumImages(true));
        for (int i = 0; i < COLORS.length; i++) {
            assertEquals(80, reader.getWidth(i));
            assertEquals(60, reader.getHeight(i));
            assertEquals(COLORS[i] & 0xFFFFFF, reader.read(i).getRGB(40, 30) & 0xFFFFFF);
        }
    }

    @Test
    public void shareSendsTheClipThroughTheFileProvider() {
        CameraShowVideoActivity activity = start();
        activity.findViewById(R.id.share_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_snackbar).getVisibility());
        activity.findViewById(R.id.share_more).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals("com.bestselfie.sticker.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Back first closes the share panel, is refused while the GIF is written, then deletes the unsaved clip; so does cancel. */
    @Test
    public void unsavedClipIsDeletedOnLeaving() throws Exception {
        CameraShowVideoActivity activity = start();
        activity.findViewById(R.id.share_layout).performClick();
        back(activity);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.my_snackbar).getVisibility());

        activity.findViewById(R.id.gif_layout).performClick();
        back(activity);
        activity.findViewById(R.id.cancel_layout).performClick();
        assertFalse(activity.isFinishing());
        await(() -> !activity.converting);

        back(activity);
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(clip.exists());

        assertTrue(clip.createNewFile());
        CameraShowVideoActivity again = start();
        again.findViewById(R.id.cancel_layout).performClick();
        await(again::isFinishing);
        assertFalse(clip.exists());
    }
}
