/*
 * Builds a VideoRecorderHolder on a temporary file and attaches a RecordingSession and a
 * VideoSessionBinder with a listener that logs every attach and detach. Both encoders are prepared
 * before any test records through Robolectric's codec and muxer. One test records with a pause and
 * stops with a non-empty file, and the attach and detach events come in construction order. The
 * other starts only the video encoder and expects stop to throw IllegalStateException while still
 * detaching the binder.
 */
package com.camera.function.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.camera.function.main.recorder.VideoSessionBinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A recording built as CameraPreviewController builds it, through Robolectric's codec and muxer. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Records listener callbacks in the order they arrive, for example "attached
     * RecordingSession".
     */
    private final List<String> events = new ArrayList<>();
    private final RecorderBase.RecorderListener listener = new RecorderBase.RecorderListener() {
        @Override
        public void onAttached(RecorderBase recorder) {
            events.add("attached " + recorder.getClass().getSimpleName());
        }

        @Override
        public void onDetached(RecorderBase recorder) {
            events.add("detached " + recorder.getClass().getSimpleName());
        }
    };

    private VideoRecorderHolder prepare(File file) throws Exception {
        VideoRecorderHolder holder = new VideoRecorderHolder(file.getPath());
        // MediaMuxer accepts an orientation hint only before it starts, so it is set before the
        // encoders are prepared and started.
        holder.muxer.setOrientationHint(90);
        // The constructed objects are not kept here, and the events show they attach to the holder
        // in the order they are built.
        new RecordingSession(holder, listener, false);
        new VideoSessionBinder(holder, listener);
        holder.videoEncoder.prepare();
        holder.audioEncoder.prepare();
        return holder;
    }

    @Test
    public void recordingWithPauseWritesTheFileOnStop() throws Exception {
        File file = new File(folder.getRoot(), "clip.mp4");
        VideoRecorderHolder holder = prepare(file);
        holder.videoEncoder.startRecording();
        holder.audioEncoder.startRecording();
        // Real sleeps give the encoder threads time to produce data: 200 ms recording, 100 ms
        // paused, 200 ms after resuming.
        Thread.sleep(200);
        holder.videoEncoder.pauseRecording();
        holder.audioEncoder.pauseRecording();
        Thread.sleep(100);
        holder.videoEncoder.resumeRecording();
        holder.audioEncoder.resumeRecording();
        Thread.sleep(200);
        // stop must write the file and detach both listeners, in attach order.
        holder.stop();
        assertTrue(file.length() > 0);
        assertEquals(Arrays.asList("attached RecordingSession", "attached VideoSessionBinder",
                "detached RecordingSession", "detached VideoSessionBinder"), events);
    }

    @Test
    public void anEncoderThatNeverRunsLeavesNothingToWriteAndStopFails() throws Exception {
        File file = new File(folder.getRoot(), "clip.mp4");
        VideoRecorderHolder holder = prepare(file);
        // The microphone never starts: the muxer waits for its track and never starts.
        holder.videoEncoder.startRecording();
        // Only video is started, and 100 ms gives its encoder time to run before stop.
        Thread.sleep(100);
        try {
            holder.stop();
            fail("stop without data");
        } catch (IllegalStateException expected) {
            // GLRender.stopRecording then deletes the file and reports no video.
        }
        // Even when stop throws, the binder has already been detached.
        assertTrue(events.contains("detached VideoSessionBinder"));
    }
}
