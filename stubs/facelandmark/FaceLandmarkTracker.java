package facelandmark;

/**
 * Stand-in for the 106-point face landmark tracking library, a native library that is neither in
 * the project nor served. It checks each frame as the library would and finds no face in it, so
 * the effects that follow a face wait and the others play.
 */
public final class FaceLandmarkTracker {
    public static final int POINT_COUNT = 106;
    private final int maxFaces;
    private int mode;
    private boolean released;

    public FaceLandmarkTracker(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    /** Chooses how often the library searches for new faces between frames. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Tracks the faces in an NV21 frame and writes up to maxFaces x POINT_COUNT (x, y) pairs into
     * points, in the frame's upright coordinates. Returns the number of faces found.
     */
    public int track(byte[] nv21, int width, int height, int rotation, boolean mirror, float[] points) {
        if (released) {
            throw new IllegalStateException("tracker released");
        }
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("not an NV21 frame of " + width + "x" + height);
        }
        if (points.length < maxFaces * POINT_COUNT * 2) {
            throw new IllegalArgumentException("points too short");
        }
        return 0;
    }

    public void release() {
        released = true;
    }
}
