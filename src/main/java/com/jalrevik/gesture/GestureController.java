/*
 * Keeps the child's position in x, y, zoom and rotation, changes them on each move from the
 * fingers' focus, span and angle, and writes them to the child in apply. A move first pans by the
 * shift of the focus, then zooms and turns about the focus, then is held within the bounds plus
 * overscroll; on lift, animateToBounds works out the settled position and hands it to the
 * PositionAnimator, which plays it back through setState. A new finger stops that animation. apply
 * sets no pivot, so the child scales and turns about its centre, the point all the maths measure
 * from.
 */
package com.jalrevik.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevik.gesture.animation.PositionAnimator;

/**
 * Moves (one or more fingers), zooms (pinch, double tap) and turns (two fingers) the first child of
 * a view, as its Settings allow. The position is the child's translation, scale and rotation about
 * its centre. When the fingers lift, the PositionAnimator settles the child back inside its zoom
 * limits and its bounds.
 */
public class GestureController {
    public final Settings settings = new Settings();
    private final ViewGroup view;
    private final PositionAnimator positionAnimator;
    private final GestureDetector doubleTapDetector;
    /**
     * x and y are the child's translation, the shift of its centre from where it was laid out.
     */
    private float x;
    private float y;
    private float zoom = 1.0f;
    private float rotation;
    /**
     * Last values read by readPointers; each move compares the new ones with these.
     */
    private float focusX;
    private float focusY;
    private float span;
    private float angle;

    public GestureController(ViewGroup view) {
        this.view = view;
        positionAnimator = new PositionAnimator(this);
        doubleTapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_UP && settings.zoomEnabled) {
                    float fromX = x;
                    float fromY = y;
                    float fromZoom = zoom;
                    // A zoom above 1.01 counts as zoomed in and goes back to 1; otherwise it goes
                    // to doubleTapZoom, or to maxZoom when that is 0 or less. Example: zoom 1,
                    // maxZoom 2, doubleTapZoom -1 gives 2.
                    float target = zoom > 1.01f ? 1.0f : (settings.doubleTapZoom > 0 ? settings.doubleTapZoom : settings.maxZoom);
                    // Zooming about the tap keeps the tapped point under the finger; the pre-tap
                    // values then go to animateToBounds, so the change plays as an animation
                    // rather than a jump.
                    zoomAround(target / zoom, e.getX(), e.getY());
                    animateToBounds(fromX, fromY, fromZoom);
                }
                return true;
            }
        });
    }

    public PositionAnimator getPositionAnimator() {
        return positionAnimator;
    }

    /** Handles one touch event of the view; returns false (touch not taken) when every gesture is off. */
    public boolean onTouch(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view gets no further events of that gesture.
        if (!settings.panEnabled && !settings.zoomEnabled && !settings.rotationEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Its frames would otherwise keep overwriting x, y and zoom under the finger.
                positionAnimator.stop();
                readPointers(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Reading the new finger set here makes the next move's deltas start from it, so
                // the focus does not jump when a finger lands.
                readPointers(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger is still in the event, so it is skipped, leaving focus, span
                // and angle those of the fingers that remain.
                readPointers(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                float lastX = focusX;
                float lastY = focusY;
                float lastSpan = span;
                float lastAngle = angle;
                readPointers(event, -1);
                if (settings.panEnabled) {
                    // Pan is the focus shift since the last event; with two fingers it is their
                    // midpoint's shift.
                    x += focusX - lastX;
                    y += focusY - lastY;
                }
                if (event.getPointerCount() > 1) {
                    // lastSpan is 0 when only one finger was down, which also keeps the division
                    // below from dividing by zero.
                    if (settings.zoomEnabled && lastSpan > 0) {
                        float minZoom = 1.0f / settings.overzoomFactor;
                        float maxZoom = settings.maxZoom * settings.overzoomFactor;
                        // The span ratio scales the zoom, clamped to the overzoom range (0.5 to 4
                        // with the defaults). Example: span 100 to 150 at zoom 1 gives 1.5.
                        float target = Math.max(minZoom, Math.min(maxZoom, zoom * span / lastSpan));
                        zoomAround(target / zoom, focusX, focusY);
                    }
                    if (settings.rotationEnabled) {
                        // Turns by the change of the angle between the first two fingers, about
                        // the focus.
                        rotateAround(angle - lastAngle, focusX, focusY);
                    }
                }
                // While a finger is down the overscroll settings widen the bounds; the settle
                // after lifting uses none.
                keepInBounds(settings.overscrollX, settings.overscrollY);
                apply();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateToBounds(x, y, zoom);
                break;
            default:
                break;
        }
        // After the settling above, so that a double tap's zoom replaces it.
        doubleTapDetector.onTouchEvent(event);
        return true;
    }

    /** Focus, span and angle of the fingers that stay down (the one at skipIndex is lifting). */
    private void readPointers(MotionEvent event, int skipIndex) {
        // The focus is the mean of all kept fingers; span and angle come from the first two kept
        // ones only.
        float sumX = 0;
        float sumY = 0;
        int first = -1;
        int second = -1;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
                if (first < 0) {
                    first = i;
                } else if (second < 0) {
                    second = i;
                }
            }
        }
        // count is at least 1: ACTION_POINTER_UP always carries two or more fingers and the other
        // calls skip none.
        focusX = sumX / count;
        focusY = sumY / count;
        // With one finger span is 0, while angle keeps its last value.
        span = 0;
        if (second >= 0) {
            float dx = event.getX(second) - event.getX(first);
            float dy = event.getY(second) - event.getY(first);
            span = (float) Math.hypot(dx, dy);
            // In degrees from atan2, so between -180 and 180.
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
    }

    private void zoomAround(float factor, float px, float py) {
        View child = view.getChildAt(0);
        // The child's laid-out centre in the view's coordinates; its centre on screen is this plus
        // x, y.
        float cx = child.getLeft() + child.getWidth() / 2.0f;
        float cy = child.getTop() + child.getHeight() / 2.0f;
        // The centre's distance from p scales by factor, so p stays put on screen. Example: centre
        // 200, x 0, p 100, factor 2: x = (0 + 200 - 100) * 2 + 100 - 200 = 100, the centre moving
        // to 300 and the point once 100 left of it now 200 left, still at 100.
        x = (x + cx - px) * factor + px - cx;
        y = (y + cy - py) * factor + py - cy;
        zoom *= factor;
    }

    private void rotateAround(float degrees, float px, float py) {
        View child = view.getChildAt(0);
        double rad = Math.toRadians(degrees);
        // The on-screen centre relative to the pivot, which is rotated by degrees and added back.
        float dx = x + child.getLeft() + child.getWidth() / 2.0f - px;
        float dy = y + child.getTop() + child.getHeight() / 2.0f - py;
        // Moving the centre around the pivot, with the child's own rotation about its centre,
        // turns the whole child about the pivot.
        x = (float) (dx * Math.cos(rad) - dy * Math.sin(rad)) + px - child.getLeft() - child.getWidth() / 2.0f;
        y = (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) + py - child.getTop() - child.getHeight() / 2.0f;
        rotation += degrees;
    }

    /**
     * Keeps the turned and zoomed child covering the view where it is larger, centred where it is
     * smaller, allowing the given overscroll past its edges.
     */
    private void keepInBounds(float overscrollX, float overscrollY) {
        View child = view.getChildAt(0);
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.abs(Math.cos(rad));
        float sin = (float) Math.abs(Math.sin(rad));
        // Bounding box of the turned, zoomed child: a 100x50 child at 90 degrees and zoom 2
        // measures 100 wide and 200 high.
        float width = zoom * (child.getWidth() * cos + child.getHeight() * sin);
        float height = zoom * (child.getWidth() * sin + child.getHeight() * cos);
        x = limit(x, child.getLeft() + child.getWidth() / 2.0f, width, view.getWidth(), overscrollX);
        y = limit(y, child.getTop() + child.getHeight() / 2.0f, height, view.getHeight(), overscrollY);
    }

    private static float limit(float shift, float centre, float size, float viewSize, float overscroll) {
        // Bounds for the on-screen centre (centre + shift): a child larger than the view may move
        // until an edge meets the view's edge; a smaller one has both bounds at the view's middle.
        // Example: view 1000, centre 500: size 1500 gives shift -250 to 250, size 500 gives
        // exactly 0; overscroll widens both sides.
        float min = Math.min(viewSize - size / 2.0f, viewSize / 2.0f) - centre - overscroll;
        float max = Math.max(size / 2.0f, viewSize / 2.0f) - centre + overscroll;
        return Math.max(min, Math.min(max, shift));
    }

    /** Animates from the given position to the current one brought inside the limits. */
    private void animateToBounds(float fromX, float fromY, float fromZoom) {
        // Zoom is clamped to 1..maxZoom about the child's on-screen centre, so that centre stays,
        // then the shift is clamped with no overscroll.
        float target = Math.max(1.0f, Math.min(settings.maxZoom, zoom));
        View child = view.getChildAt(0);
        zoomAround(target / zoom, child.getLeft() + child.getWidth() / 2.0f + x, child.getTop() + child.getHeight() / 2.0f + y);
        keepInBounds(0, 0);
        float toX = x;
        float toY = y;
        // Restoring the start before animateTo is needed: the animator reads its start from the
        // getters and would otherwise begin at the target.
        x = fromX;
        y = fromY;
        zoom = fromZoom;
        // Rotation is passed unchanged, so settling never turns the child.
        positionAnimator.animateTo(toX, toY, target, rotation);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZoom() {
        return zoom;
    }

    public float getRotation() {
        return rotation;
    }

    /** Sets the position and shows it on the child. */
    public void setState(float x, float y, float zoom, float rotation) {
        // No clamping here; this is how the animator's frames reach the child.
        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.rotation = rotation;
        apply();
    }

    /**
     * The view must have a first child before any gesture or setState, or getChildAt(0) is null.
     */
    private void apply() {
        View child = view.getChildAt(0);
        child.setTranslationX(x);
        child.setTranslationY(y);
        child.setScaleX(zoom);
        child.setScaleY(zoom);
        child.setRotation(rotation);
    }
}
