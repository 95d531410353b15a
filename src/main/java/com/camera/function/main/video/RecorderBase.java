/*
 * Base class for the encoders of one recording, all writing through a shared VideoRecorderHolder
 * that the constructor registers them with. A subclass creates codec in prepare and supplies
 * encode and endInput. run loops encode while recording is set, then ends the input, drains to the
 * end of stream and always releases. Pause and resume keep a running total of paused microseconds
 * under sync, which presentationTimeUs subtracts from the clock. stopRecording clears recording,
 * wakes anything waiting on sync and waits for the worker, and release tells the listener the
 * encoder has detached.
 */
package com.camera.function.main.video;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One encoder of a recording. After prepare and startRecording it runs on its own thread: each
 * step feeds its MediaCodec and moves what comes out into the holder's muxer. While paused nothing
 * is written and the paused time is left out of the timestamps. stopRecording ends the stream and
 * waits until it is written and the codec released.
 */
public abstract class RecorderBase implements Runnable {
    /**
     * How long each dequeueOutputBuffer call waits, in microseconds (10 ms).
     */
    protected static final long TIMEOUT_US = 10000L;
    private static final long STOP_WAIT_MS = 3000L;
    /** Empty reads in a row after which a stream that never ends is given up (about half a second). */
    private static final int END_WAIT_TRIES = 50;

    public interface RecorderListener {
        void onAttached(RecorderBase recorder);

        void onDetached(RecorderBase recorder);
    }

    protected final VideoRecorderHolder holder;
    protected final RecorderListener listener;
    protected final Object sync = new Object();
    protected MediaCodec codec;
    /**
     * These flags are volatile because the worker thread reads them while other threads set them.
     */
    protected volatile boolean recording;
    protected volatile boolean paused;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private Thread worker;
    private int trackIndex = -1;
    private long pausedAtUs;
    private long pausedTotalUs;
    /**
     * The last timestamp handed out, so that sample times never go backwards.
     */
    private long lastPtsUs;

    protected RecorderBase(VideoRecorderHolder holder, RecorderListener listener) {
        this.holder = holder;
        this.listener = listener;
        // Each encoder is handed to the holder as soon as it is constructed, before prepare.
        holder.addEncoder(this);
    }

    public abstract void prepare() throws IOException;

    /** One step of the encoding loop. */
    protected abstract void encode();

    /** Tells the codec that the input has ended. */
    protected abstract void endInput();

    public void startRecording() {
        recording = true;
        worker = new Thread(this, getClass().getSimpleName());
        worker.start();
    }

    public void pauseRecording() {
        synchronized (sync) {
            if (!paused) {
                // A second pause call is ignored, so the start of the first pause is the one
                // counted.
                pausedAtUs = System.nanoTime() / 1000L;
                paused = true;
            }
        }
    }

    public void resumeRecording() {
        synchronized (sync) {
            if (paused) {
                // Example: pausing at 10 s and resuming at 13 s adds 3 s, so a sample at 20 s on
                // the clock is stamped 17 s.
                pausedTotalUs += System.nanoTime() / 1000L - pausedAtUs;
                paused = false;
            }
        }
    }

    public void stopRecording() {
        recording = false;
        synchronized (sync) {
            // Wakes an encode step waiting on sync, so the worker loop sees that recording is
            // false without waiting out its timeout.
            sync.notifyAll();
        }
        if (worker == null) {
            // Prepared but never started: only the codec is let go.
            release();
        } else {
            try {
                // Waits at most 3 s. If the worker is still draining by then, this returns anyway,
                // and the worker finishes and releases on its own.
                worker.join(STOP_WAIT_MS);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public void run() {
        try {
            while (recording) {
                encode();
            }
            endInput();
            // After the end of input, drains until the end-of-stream buffer arrives or about 50
            // empty reads in a row have passed.
            drain(true);
        } catch (RuntimeException ignored) {
            // A codec that fails leaves its stream short; the holder's stop reports a file
            // without data.
        } finally {
            // Runs whether the loop ended normally or a codec call threw, so the listener is told
            // and the codec freed in both cases.
            release();
        }
    }

    /** Moves the codec's output into the muxer; untilEnd waits for the end of the stream. */
    protected void drain(boolean untilEnd) {
        int idle = 0;
        while (codec != null) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without untilEnd, one empty read ends the call, so an encode step waits at most
                // TIMEOUT_US for output. With untilEnd, each empty read counts toward
                // END_WAIT_TRIES.
                if (!untilEnd || ++idle > END_WAIT_TRIES) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer track exists only once the codec reports its format. Samples that come
                // before that are dropped by the trackIndex check below.
                trackIndex = holder.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // The codec's set-up data travels in the track format, not as a sample.
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Buffers that come out while paused are released without being written, so those
                // frames are lost rather than delayed.
                if (!config && info.size > 0 && data != null && trackIndex >= 0 && !paused) {
                    info.presentationTimeUs = presentationTimeUs();
                    holder.writeSampleData(trackIndex, data, info);
                }
                // Every output buffer goes back to the codec whether it was written or not, since
                // the codec has only a limited set of them.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Now, less the time spent paused, never going back. */
    protected long presentationTimeUs() {
        long pts = System.nanoTime() / 1000L - pausedTotalUs;
        // Example: if the clock minus the paused total gives 5,000 µs after 5,200 µs was already
        // handed out, 5,200 µs is returned again.
        lastPtsUs = Math.max(pts, lastPtsUs);
        return lastPtsUs;
    }

    protected void release() {
        listener.onDetached(this);
        if (codec != null) {
            try {
                // A failing stop is ignored, so release still frees the codec.
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
            // Nulling codec makes a second release skip the codec and ends any drain loop still
            // running.
            codec = null;
        }
    }
}
