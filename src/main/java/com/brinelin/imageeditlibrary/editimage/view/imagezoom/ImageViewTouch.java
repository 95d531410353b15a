/*
 * Adds touch zoom and pan on suppMatrix from ImageViewTouchBase. A scale detector handles pinch
 * zoom. A gesture detector handles taps, double taps, scrolls and flings, but only while no pinch
 * is in progress. Each zoom keeps getScale between 1 and MAX_SCALE. Each change runs update, which
 * centres the bitmap along an axis where it is smaller than the view and closes any gap at an edge
 * where it is larger. Zoom listeners hear each new clamped scale and the base's resets.
 */
package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase that the user zooms with two fingers or a double tap (from the fitted size
 * up to four times) and moves with one when zoomed in. Single taps, flings and zoom changes
 * (a reset to the fitted size included) go to their listeners.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnZoomChangeListener {
        void onZoomChanged(float scale);
    }

    public interface OnImageFlingListener {
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    private boolean scaleEnabled = true;
    private OnZoomChangeListener zoomListener;
    private OnImageFlingListener flingListener;
    private OnImageViewTouchSingleTapListener singleTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector's factor is relative to the last scale event, so multiplying it by the
        // current scale gives the new absolute target.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports the taps, scrolls and flings that follow only if the
                // down is claimed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scaleEnabled) {
                    // Toggles: when zoomed in it goes back to 1, otherwise it zooms to 2 about the
                    // tap point.
                    zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only while zoomed in. The distances are measured from the last scroll event
                // and point against the finger, hence the negation.
                if (scaleEnabled && getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    update();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (flingListener != null) {
                    flingListener.onFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setFlingListener(OnImageFlingListener listener) {
        flingListener = listener;
    }

    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        zoomListener = listener;
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        // While pinching, scroll and tap detection are kept out so that a two-finger zoom does not
        // also pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumed, so the view keeps receiving the rest of every gesture.
        return true;
    }

    @Override
    protected void resetMatrix() {
        super.resetMatrix();
        // Reports the scale after the base reset, so listeners see the return to the fitted size.
        zoomChanged(getScale());
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // For example, 3.5 × 1.5 = 5.25 clamps to 4. The factor applied is the target over the
        // current scale, so a clamped zoom lands exactly on the limit.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        update();
        zoomChanged(target);
    }

    private void zoomChanged(float scale) {
        if (zoomListener != null) {
            zoomListener.onZoomChanged(scale);
        }
    }

    /** Keeps the zoomed bitmap over the view: centred when smaller, no gap at an edge. */
    private void update() {
        RectF r = getBitmapRect();
        if (r != null) {
            float dx = 0;
            float dy = 0;
            if (r.width() <= getWidth()) {
                // Centring: for example, a 600 px wide bitmap at left 50 in a 1000 px view moves
                // by 150 to left 200.
                dx = (getWidth() - r.width()) / 2 - r.left;
            } else if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < getWidth()) {
                dx = getWidth() - r.right;
            }
            if (r.height() <= getHeight()) {
                dy = (getHeight() - r.height()) / 2 - r.top;
            } else if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < getHeight()) {
                dy = getHeight() - r.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        // Applied even without a bitmap rect, so the view always shows the current matrix.
        setImageMatrix(getImageViewMatrix());
    }
}
