/*
 * Builds a lookup from frame number to a byte range inside the superclass's shared frame data,
 * then decodes one frame at a time into a Bitmap. onInit must run before getBitmap, because it
 * sizes the offsets and lengths arrays from the names in frameEntries.
 */
package com.camera.function.main.filter.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.util.LogAnalytic;

import java.util.Map;

public final class BitmapFrameFilter extends FrameSourceFilter {
    
    /**
     * Start of each frame's bytes, relative to the data's array offset and indexed by frame
     * number; -1 marks a number that has no entry.
     */
    int[] offsets;
    
    int[] lengths;

    public BitmapFrameFilter(String vertexShaderCode, String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public final void onInit() {
        super.onInit();
        int max = 0;
        for (String key : frameEntries.keySet()) {
            int i = parseIndex(key);
            max = Math.max(i, max);
        }
        // The arrays must hold index max. Names numbered 0 and 2 give length 3, with slot 1 left
        // at -1, and an empty map still gives length 1.
        max ++;
        this.offsets = new int[max];
        this.lengths = new int[max];
        for (int i = 0; i < offsets.length; i++) {
            this.offsets[i] = -1;
            this.lengths[i] = -1;
        }
        for (Map.Entry<String, Pair<Integer, Integer>> t : frameEntries.entrySet()) {
            String name = t.getKey();
            int index = parseIndex(name);
            if(index >= 0 && index < this.offsets.length) {
                this.offsets[index] = t.getValue().first;
                this.lengths[index] = t.getValue().second;
            }
        }
    }

    // the frame index is the three characters that precede the last four of the name
    private static int parseIndex(String s) {
        // For "img012.png" this yields "012", which parses to 12; a name needs at least seven
        // characters.
        s = s.substring(s.length() - 7).substring(0, 3);
        int ret = 0;
        try {
            // A slice that is not numeric leaves ret at 0, so that name maps to frame 0.
            ret = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return ret;
    }

    public final Bitmap getBitmap(int i) {
        try {
            if (i < 0 || i >= offsets.length) {
                return null;
            }
            int offset = offsets[i];
            int len = lengths[i];
            // A number inside the range but with no entry still has -1 in both arrays and gets
            // null.
            if(offset != -1 && len != -1) {
                return BitmapFactory.decodeByteArray(frameData.array(), frameData.arrayOffset() + offset, len);
            }
            return null;
        } catch (ArrayIndexOutOfBoundsException ae) {
            return null;
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding logs an analytics event and returns null
            // instead of propagating the error.
            LogAnalytic.onEvent(CameraApplication.getInstance(), "scene_fc");
            return null;
        }
    }
    
    
}
