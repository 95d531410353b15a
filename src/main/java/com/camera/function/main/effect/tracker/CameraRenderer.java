/*
 * Connects GLRender's frame callbacks to a native landmark tracker. onFrame runs on each preview
 * frame and writes up to five faces of coordinate pairs into one shared float array, and
 * findFacePoints copies them out, scaled to the caller's size. The points array also serves as the
 * lock, so tracking, mode changes, stopping and reading never overlap. The tracker is created on
 * the first frame and released on stop, while the orientation helper lasts as long as this object.
 */
package com.camera.function.main.effect.tracker;

import android.graphics.PointF;

import com.camera.function.main.constant.Rotation;
import com.camera.function.main.effect.RenderCallback;
import com.camera.function.main.effect.render.input.OrientationHelper;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.ui.CameraApplication;

import facelandmark.FaceLandmarkTracker;

/**
 * The face tracker: runs the 106-point landmark library on the preview frames that GLRender hands
 * it and gives GLRender the points of up to five faces, scaled to the frame that the effects draw.
 * It gives GLRender the device orientation helper that GLRender updates before each frame.
 * onStop drops the tracking (the preview size changed or the camera stopped); the next frame
 * starts it again.
 */
public final class CameraRenderer implements RenderCallback {
    private static final int MAX_FACES = 5;
    private final OrientationHelper orientation;
    /**
     * Stored face by face, POINT_COUNT x,y pairs per face: point i of face f starts at (f *
     * POINT_COUNT + i) * 2.
     */
    private final float[] points = new float[MAX_FACES * FaceLandmarkTracker.POINT_COUNT * 2];
    private FaceLandmarkTracker tracker;
    /**
     * Kept so that a tracker created later still gets the last mode set.
     */
    private int mode;
    private int faceCount;
    /**
     * Size of the upright picture the points are measured in. It is 0 until the first frame, and
     * scaling then falls back to 1.
     */
    private int imageWidth;
    private int imageHeight;

    public CameraRenderer(GLRender render) {
        orientation = new OrientationHelper(CameraApplication.getInstance());
        render.frameProcessor = orientation;
    }

    @Override
    public void setMode(int mode) {
        synchronized (points) {
            this.mode = mode;
            if (tracker != null) {
                tracker.setMode(mode);
            }
        }
    }

    @Override
    public void onStart() {
        orientation.start();
    }

    /** Tracks one NV21 preview frame of width x height, turned by rotation to stand upright. */
    @Override
    public void onFrame(int width, int height, Rotation rotation, boolean mirror, byte[] frame) {
        // Called on every frame because start registers only while not listening, which lets
        // sensing resume after onStop.
        orientation.start();
        int degrees = rotation == Rotation.ROTATION_90 ? 90 : rotation == Rotation.ROTATION_180 ? 180
                : rotation == Rotation.ROTATION_270 ? 270 : 0;
        synchronized (points) {
            if (tracker == null) {
                tracker = new FaceLandmarkTracker(MAX_FACES);
                tracker.setMode(mode);
            }
            // The head is upright in the picture when the camera's turn and the device's add up.
            faceCount = tracker.track(frame, width, height, (degrees + orientation.rotation) % 360, mirror, points);
            // A 90 or 270 degree turn swaps the axes: a 640 x 480 frame at 90 degrees gives a 480
            // x 640 image.
            imageWidth = degrees % 180 == 0 ? width : height;
            imageHeight = degrees % 180 == 0 ? height : width;
        }
    }

    @Override
    public void onStop() {
        synchronized (points) {
            if (tracker != null) {
                tracker.release();
                tracker = null;
            }
            // With the count at 0, findFacePoints returns 0 until a new frame has been tracked.
            faceCount = 0;
        }
        orientation.stop();
    }

    @Override
    public void onRelease() {
        onStop();
    }

    /** Fills out[face][point] for the faces found, in a width x height frame; returns their count. */
    @Override
    public int findFacePoints(PointF[][] out, int viewHeight, int width, int height) {
        synchronized (points) {
            // Capped at the caller's array so a smaller out is never overrun; the inner loop caps
            // each face's row the same way.
            int count = Math.min(faceCount, out.length);
            // Example: a 480 x 640 image read into 720 x 960 gives both scales as 1.5. viewHeight
            // is not used.
            float scaleX = imageWidth > 0 ? (float) width / imageWidth : 1f;
            float scaleY = imageHeight > 0 ? (float) height / imageHeight : 1f;
            for (int face = 0; face < count; face++) {
                for (int i = 0; i < Math.min(FaceLandmarkTracker.POINT_COUNT, out[face].length); i++) {
                    int at = (face * FaceLandmarkTracker.POINT_COUNT + i) * 2;
                    out[face][i].set(points[at] * scaleX, points[at + 1] * scaleY);
                }
            }
            return count;
        }
    }
}
