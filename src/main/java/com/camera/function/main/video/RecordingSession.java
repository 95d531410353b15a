/*
 * H.264 encoder whose frames come from GL drawing rather than from input buffers. The constructor
 * picks a portrait size from the camera's saved video-size setting. prepare makes the codec and
 * its input surface, starts the drawing thread and only then tells the listener. Each drawFrame
 * wakes both the drawing thread, which renders into the surface, and this encoder's worker, whose
 * encode step waits for that signal and then drains the codec's output. release stops the drawing
 * thread before the codec and the surface.
 */
package com.camera.function.main.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.preference.PreferenceManager;
import android.view.Surface;

import com.camera.function.main.ui.CameraApplication;

import java.io.IOException;

/**
 * The video encoder of a recording. Its input is a surface: once prepared it tells its listener
 * (GLRender), which hands the surface, its own GL context and the frame texture to the recording
 * thread; after each preview frame GLRender calls drawFrame and the thread draws the frame into
 * the surface. The size is the video size chosen for the front or rear camera, upright.
 */
public final class RecordingSession extends RecorderBase {
    private static final String MIME = "video/avc";
    public final RecordingThread thread = new RecordingThread();
    public Surface surface;
    final int width;
    final int height;
    private boolean frameAvailable;

    public RecordingSession(VideoRecorderHolder holder, RecorderListener listener, boolean front) {
        super(holder, listener);
        // Each camera has its own key. Any value not matched below, including a missing setting,
        // gives 720x1280.
        String size = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                .getString(front ? "front_camera_video_size" : "rear_camera_video_size", "video_size_hd");
        switch (size) {
            case "video_size_uhd":
                // Sizes are width by height in portrait order; for example, "video_size_fhd" gives
                // 1080 wide and 1920 tall.
                width = 2160;
                height = 3840;
                break;
            case "video_size_fhd":
                width = 1080;
                height = 1920;
                break;
            case "video_size_1_1":
                width = 1080;
                height = 1080;
                break;
            case "video_size_vga":
                width = 480;
                height = 640;
                break;
            default:
                width = 720;
                height = 1280;
                break;
        }
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Four bits per pixel per second: 720x1280 gives 3,686,400 bit/s and 1080x1920 gives
        // 8,294,400 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // Asks for one key frame every second, at the 30 fps requested above.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface is made after configure and before start, the order MediaCodec
        // requires for surface input.
        surface = codec.createInputSurface();
        codec.start();
        // The drawing thread is started before the listener is told, so a set-up request that
        // follows has a running thread to serve it.
        thread.start();
        listener.onAttached(this);
    }

    /** Draws the latest frame into the encoder's surface, unless stopped or paused. */
    public void drawFrame() {
        // While paused, nothing is drawn, so the encoder gets no input during the pause.
        if (!recording || paused) {
            return;
        }
        // Two separate locks are used: thread.lock wakes RecordingThread to draw, and sync wakes
        // this encoder's worker in encode.
        synchronized (thread.lock) {
            thread.requestDraw = true;
            thread.lock.notifyAll();
        }
        synchronized (sync) {
            frameAvailable = true;
            sync.notifyAll();
        }
    }

    @Override
    protected void encode() {
        synchronized (sync) {
            // Waits at most 100 ms, so the loop still re-checks recording and drains the codec
            // when no frames arrive.
            if (!frameAvailable && recording) {
                try {
                    sync.wait(100L);
                } catch (InterruptedException ignored) {
                }
            }
            // Cleared whether or not a frame came, so several drawFrame calls between two steps
            // count as one.
            frameAvailable = false;
        }
        drain(false);
    }

    @Override
    protected void endInput() {
        // With surface input, the end of stream is signalled this way rather than with a flagged
        // input buffer.
        codec.signalEndOfInputStream();
    }

    @Override
    protected void release() {
        // The drawing thread is told to stop first, then the codec is stopped, and the surface is
        // released last.
        thread.release();
        super.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
