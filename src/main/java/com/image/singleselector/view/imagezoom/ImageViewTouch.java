package com.image.singleselector.view.imagezoom;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The viewer's zoomable picture: pinch or double tap to zoom (up to 4 times), drag to pan while
 * zoomed, single tap for the listener. When the picture becomes zoomed it sends
 * "image_double_tab_enable", and "image_double_tab_disable" when it is back at its fitted size,
 * so that the pager leaves the drags to it meanwhile.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private boolean scaleEnabled = true;
    private boolean zoomed;
    private OnImageViewTouchSingleTapListener singleTapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                    zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1f) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void resetMatrix() {
        super.resetMatrix();
        zoomChanged();
    }

    void zoomTo(float scale, float focusX, float focusY) {
        float factor = Math.max(1f, Math.min(MAX_SCALE, scale)) / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        keepInView();
        applyMatrix();
        zoomChanged();
    }

    // A picture smaller than the view is centred; a larger one keeps the view covered.
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        baseMatrix.mapRect(rect);
        suppMatrix.mapRect(rect);
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2f - rect.left
                : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2f - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        suppMatrix.postTranslate(dx, dy);
    }

    private void zoomChanged() {
        boolean nowZoomed = getScale() > 1f;
        if (nowZoomed != zoomed) {
            zoomed = nowZoomed;
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(zoomed ? "image_double_tab_enable" : "image_double_tab_disable"));
        }
    }
}
