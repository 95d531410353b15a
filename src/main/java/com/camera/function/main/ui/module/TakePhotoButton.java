/*
 * Turns each touch gesture into one outcome. A quick release is a click, a hold past the
 * long-press timeout records until release, and a vertical slide zooms. Press and release are
 * always reported. The gesture state is reset on every down.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The camera screen's shutter. A tap shoots; holding it past the long-press time starts the
 * record callback and letting go ends it; a press and its release are reported for the icon; a
 * vertical slide while held zooms (up zooms in), and the end of that slide is reported.
 */
public class TakePhotoButton extends ImageView {
    public interface ShutterCallback {
        void onShutterClick();
    }

    public interface RecordCallback {
        void onRecordPress();

        void onRecordRelease();
    }

    public interface PressCallback {
        void onShutterPressed();

        void onShutterReleased();
    }

    public interface ZoomCallback {
        void onZoomChanged(float delta);

        void onZoomGestureEnd();
    }

    private ShutterCallback shutterCallback;
    private RecordCallback recordCallback;
    private PressCallback pressCallback;
    private ZoomCallback zoomCallback;
    /**
     * Set by longPressTask; it makes the release end recording instead of clicking.
     */
    private boolean longPressed;
    /**
     * Set once the slide passes the threshold; it blocks the click on release.
     */
    private boolean zooming;
    /**
     * The y the next zoom step is measured from.
     */
    private float lastY;
    /**
     * Posted on down and removed on release or when zooming starts, so it runs only while the
     * finger is held without sliding.
     */
    private final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (recordCallback != null) {
                recordCallback.onRecordPress();
            }
        }
    };

    public TakePhotoButton(Context context) {
        super(context);
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShutterCallback(ShutterCallback callback) {
        shutterCallback = callback;
    }

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    public void setPressCallback(PressCallback callback) {
        pressCallback = callback;
    }

    public void setZoomCallback(ZoomCallback callback) {
        zoomCallback = callback;
    }

    @Override
    public boolean performClick() {
        // Clicks from outside touch handling, such as accessibility, also reach the shutter
        // callback.
        super.performClick();
        if (shutterCallback != null) {
            shutterCallback.onShutterClick();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled button's touches fall through to views beneath.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                zooming = false;
                lastY = event.getY();
                if (pressCallback != null) {
                    pressCallback.onShutterPressed();
                }
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved up, so up zooms in.
                float dy = lastY - event.getY();
                // Zooming starts once the finger travels more than twice the touch slop. Removing
                // the pending task keeps a slide from starting a recording.
                if (!zooming && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2) {
                    zooming = true;
                    removeCallbacks(longPressTask);
                }
                if (zooming && zoomCallback != null) {
                    // Movement as a fraction of the screen height: 100 px up on a 2000 px screen
                    // gives 0.05. lastY only advances while zooming, so the threshold is measured
                    // from the down point.
                    zoomCallback.onZoomChanged(dy / getResources().getDisplayMetrics().heightPixels);
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release before the timeout cancels the pending recording start.
                removeCallbacks(longPressTask);
                if (pressCallback != null) {
                    pressCallback.onShutterReleased();
                }
                if (zooming && zoomCallback != null) {
                    zoomCallback.onZoomGestureEnd();
                }
                if (longPressed) {
                    if (recordCallback != null) {
                        recordCallback.onRecordRelease();
                    }
                } else if (!zooming && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                // Other actions are consumed so that the gesture stays with the button.
                return true;
        }
    }
}
