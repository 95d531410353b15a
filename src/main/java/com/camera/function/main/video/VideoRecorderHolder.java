/*
 * Ties one MP4 muxer to its video and audio encoders: each registers through addEncoder, hands its
 * output format to addTrack and its encoded samples to writeSampleData. Every encoder must be
 * registered before the first addTrack, because the start target is counted from the slots filled
 * at that moment. stop ends the encoders before it stops and releases the muxer.
 */
package com.camera.function.main.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One recording into an MP4 file: the muxer and its video and audio encoders. The muxer starts
 * once every encoder has given it a track.
 */
public final class VideoRecorderHolder {
    public final MediaMuxer muxer;
    public int orientationHint;
    public RecorderBase videoEncoder;
    public RecorderBase audioEncoder;
    private int trackCount;
    private boolean started;

    public VideoRecorderHolder(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    void addEncoder(RecorderBase encoder) {
        // An encoder that is a RecordingSession fills the video slot; any other encoder fills the
        // audio slot, replacing one set before.
        if (encoder instanceof RecordingSession) {
            videoEncoder = encoder;
        } else {
            audioEncoder = encoder;
        }
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        trackCount++;
        // With both encoders set the target is 2, so the muxer starts on the second track; with
        // only video set it starts on the first.
        if (trackCount == (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0)) {
            muxer.start();
            started = true;
        }
        return track;
    }

    /** Samples that come before the muxer has started are dropped. */
    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    /**
     * Ends both streams, waits for them and finishes the file. When the encoders gave nothing,
     * the muxer never started and this throws IllegalStateException, so the caller drops the file.
     */
    public void stop() {
        if (videoEncoder != null) {
            videoEncoder.stopRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.stopRecording();
        }
        // Holding the lock keeps stop and release from interleaving with a sample write; release
        // runs even when stop throws.
        synchronized (this) {
            try {
                muxer.stop();
            } finally {
                muxer.release();
            }
        }
    }
}
