/*
 * Reports, as integer flags, whether the device has an encoder for H.264 video and for AAC audio,
 * by scanning the platform codec list on each call.
 */
package com.camera.function.main.config;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * What the device's media codecs offer for recording: 1 when an encoder of the kind is present,
 * else 0.
 */
public final class CameraModeStore {
    private CameraModeStore() {
    }

    /** An H.264 video encoder. */
    public static int getPrimaryMode() {
        return hasEncoder(MediaFormat.MIMETYPE_VIDEO_AVC) ? 1 : 0;
    }

    /** An AAC audio encoder. */
    public static int getSecondaryMode() {
        return hasEncoder(MediaFormat.MIMETYPE_AUDIO_AAC) ? 1 : 0;
    }

    private static boolean hasEncoder(String mimeType) {
        // The codec list is rebuilt on every call, and REGULAR_CODECS limits it to codecs meant
        // for normal use. Decoders are skipped, and MIME types are compared ignoring case.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
