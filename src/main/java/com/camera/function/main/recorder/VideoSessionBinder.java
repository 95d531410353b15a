/*
 * Feeds a MediaCodec AAC encoder from an AudioRecord, both built in prepare. Each encode call
 * reads one chunk of 16-bit PCM into the shared pcm buffer, queues it unless recording is paused,
 * and drains output. endInput queues an empty end-of-stream buffer. The codec, listener, paused
 * flag, TIMEOUT_US, drain and presentationTimeUs come from RecorderBase, and release stops the
 * microphone before RecorderBase.release runs.
 */
package com.camera.function.main.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.camera.function.main.video.RecorderBase;
import com.camera.function.main.video.VideoRecorderHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The audio encoder of a recording: the microphone's sound (44.1 kHz mono) into AAC.
 */
public final class VideoSessionBinder extends RecorderBase {
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    /**
     * 2048 bytes hold 1024 mono 16-bit samples per read.
     */
    private final byte[] pcm = new byte[2048];
    private AudioRecord audioRecord;

    public VideoSessionBinder(VideoRecorderHolder holder, RecorderListener listener) {
        super(holder, listener);
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        // The AAC stream is encoded at 64 kbit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The recorder's buffer is four times the larger of the platform minimum and one pcm
        // chunk, so several chunks can wait between reads.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, pcm.length) * 4);
        // The listener hears of this encoder only after both the codec and the microphone exist.
        listener.onAttached(this);
    }

    @Override
    public void startRecording() {
        // The microphone starts before RecorderBase's own startRecording runs.
        audioRecord.startRecording();
        super.startRecording();
    }

    @Override
    protected void encode() {
        int read = audioRecord.read(pcm, 0, pcm.length);
        // While paused the microphone is still read, and the bytes are dropped. A zero or negative
        // result, which AudioRecord uses for errors, queues nothing.
        if (read > 0 && !paused) {
            queue(read, false);
        }
        // Output is drained after every read, paused or not.
        drain(false);
    }

    @Override
    protected void endInput() {
        // With length 0 the loop still runs once, queueing a size-0 buffer that carries the
        // end-of-stream flag.
        queue(0, true);
    }

    /** Hands the first length bytes of pcm to the codec, over as many input buffers as they need. */
    private void queue(int length, boolean end) {
        int offset = 0;
        do {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            // If no input buffer frees up within TIMEOUT_US, the rest of this chunk is dropped.
            if (index < 0) {
                return;
            }
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.clear();
            int size = Math.min(length - offset, buffer.remaining());
            buffer.put(pcm, offset, size);
            offset += size;
            codec.queueInputBuffer(index, 0, size, presentationTimeUs(),
                    end && offset == length ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        } while (offset < length);
    }

    @Override
    protected void release() {
        if (audioRecord != null) {
            // stop() on a recorder that never started throws IllegalStateException, which is
            // ignored so that release still runs.
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        super.release();
    }
}
