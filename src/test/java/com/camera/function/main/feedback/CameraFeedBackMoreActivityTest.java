/*
 * Drives the feedback screen through Robolectric against a local FeedbackServer. Each test starts
 * a fresh server and puts its address in the "feedback.server" system property before the activity
 * is built. Worker threads report through the main looper, so the await helper sleeps and then
 * idles that looper until the expected state shows. The tests cover a full round trip with a
 * picture and a reply, leaving before the saved thread loads, and sending while the server is
 * down.
 */
package com.camera.function.main.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bestselfie.sticker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import feedback.FeedbackServer;

/** The feedback screen as the settings open it, against the feedback server of stubs/ on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CameraFeedBackMoreActivityTest {
    private FeedbackServer server;
    private ActivityController<CameraFeedBackMoreActivity> controller;
    private CameraFeedBackMoreActivity activity;
    private ListView thread;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; port() reports the one chosen.
        server = new FeedbackServer(0);
        // Cleared in tearDown, so no later test sees the address of a stopped server.
        System.setProperty("feedback.server", "http://127.0.0.1:" + server.port());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraFeedBackMoreActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setup() runs onCreate, which starts the thread loader and binds the service.
        controller = Robolectric.buildActivity(CameraFeedBackMoreActivity.class, intent).setup();
        activity = controller.get();
        thread = (ListView) activity.findViewById(R.id.message_list);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("feedback.server");
    }

    /**
     * Tries up to 250 times with 20 ms sleeps, so about five seconds. Idling the main looper each
     * round delivers the handler messages posted by worker threads. A timeout returns quietly and
     * leaves the following assertions to fail.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds the row view for the position and reads its message text; position 0 is the newest
     * message.
     */
    private String shown(int position) {
        return ((TextView) thread.getAdapter().getView(position, null, thread).findViewById(R.id.tv_item_message)).getText().toString();
    }

    private void write(String content) {
        ((EditText) activity.findViewById(R.id.content_input)).setText(content);
        ((EditText) activity.findViewById(R.id.contact_input)).setText("me@example.com");
        activity.findViewById(R.id.send).performClick();
    }

    @Test
    public void messageReachesTheServerAndTheReplyShows() throws Exception {
        // Three raw bytes rather than a real image; the server must return the same bytes after
        // decoding the Base64 string.
        File picture = new File(activity.getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // The click starts the picker Intent; receiveResult answers it with the file's URI, so
        // onActivityResult adds the picture.
        activity.findViewById(R.id.add_image).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        write("The timer is too short");
        // One row means the handler has handled 100 and inserted the sent message.
        await(() -> thread.getAdapter().getCount() == 1);

        assertEquals(1, server.feedback.size());
        FeedbackServer.Message sent = server.feedback.get(0);
        assertEquals("The timer is too short", sent.content);
        assertEquals("me@example.com", sent.contact);
        assertArrayEquals(new byte[]{1, 2, 3}, sent.images.get(0));
        assertEquals("The timer is too short", shown(0));
        assertEquals(activity.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());

        // Queues a reply for the uid the server received with the message.
        server.reply(sent.uid, CameraFeedBackMoreActivity.PRODUCT_NAME, "Longer timers come next week");
        Intent bind = new Intent(activity, GetFeedBackService.class);
        // The test builds the service and calls onBind itself; a second row means the reply
        // arrived through UPDATE_ACTION.
        ServiceController<GetFeedBackService> service = Robolectric.buildService(GetFeedBackService.class, bind).create();
        service.get().onBind(bind);
        await(() -> thread.getAdapter().getCount() == 2);
        service.get().onUnbind(bind);
        assertEquals("Longer timers come next week", shown(0));

        // The thread is saved on leaving and shown again on the next visit.
        controller.pause().stop().destroy();
        // A fresh activity reads the file again; the newest-first order survives the round trip.
        activity = Robolectric.buildActivity(CameraFeedBackMoreActivity.class).setup().get();
        thread = (ListView) activity.findViewById(R.id.message_list);
        await(() -> thread.getAdapter().getCount() == 2);
        assertEquals("Longer timers come next week", shown(0));
        assertEquals("The timer is too short", shown(1));
    }

    @Test
    public void leavingBeforeTheSavedThreadIsShownKeepsIt() {
        FeedBackMessage message = new FeedBackMessage();
        message.content = "Saved earlier";
        String saved = FeedBackUtils.toJsonArray(java.util.Collections.singletonList(message)).toString();
        String dir = FileUtils.getProductDir(CameraFeedBackMoreActivity.PRODUCT_NAME);
        FileUtils.writeFile(saved, dir, "CHATDATA.txt");
        // Destroyed without idling the main looper, so the 300 message is never handled and
        // onDestroy must leave the file alone.
        Robolectric.buildActivity(CameraFeedBackMoreActivity.class).create().destroy();
        // Compares the exact text, so even rewriting the same message would fail.
        assertEquals(saved, FileUtils.readFile(dir, "CHATDATA.txt"));
    }

    @Test
    public void unsentTextIsKeptWhenTheServerIsDown() throws Exception {
        // With the server stopped, the POST fails and the handler takes the 200 path.
        server.stop();
        write("Please add more frames");
        // Waits for any toast, then checks that it is the failure text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.feedback_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, thread.getAdapter().getCount());
        // The failed text is cached as the draft.
        assertEquals("Please add more frames", activity.getSharedPreferences("cache", 0).getString("content_cache", null));
    }
}
