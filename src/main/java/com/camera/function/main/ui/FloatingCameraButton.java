/*
 * Draws one icon bitmap centred on a movable point that the user can drag around the screen or tap
 * to fire a click callback. The start point comes from default shared preferences, and the getters
 * expose the current point so callers can read it after a drag. Touches outside the icon's square
 * bounds are not consumed. A press swaps in the pressed variant of the current image, and
 * releasing restores the normal one. setImageResource changes which image, and therefore which
 * pressed image, is used.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.bestselfie.sticker.R;

public class FloatingCameraButton extends View {

    Context context;
    private int screenWidth, screenHeight;
    private Paint paint;
    private int imageResId;
    private Bitmap bitmap;
    private float positionX;
    private float positionY;
    /**
     * Half the bitmap height. It serves both as the half-width of the square hit area and as the
     * margin kept from the screen edges. The integer division drops any half pixel, so a 121-pixel
     * icon gives 60.
     */
    private float radius = 0;

    /**
     * Latest and press-time touch positions, in the view's own coordinates as returned by
     * MotionEvent getX and getY.
     */
    private float xInView;
    private float yInView;
    private float xDownInView;
    private float yDownInView;

    /**
     * System distance a finger may move before the gesture counts as a drag instead of a tap.
     */
    private int touchSlop;
    private boolean dragging = false;
    private OnFloatingCBClickListener clickListener;

    public FloatingCameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FloatingCameraButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        imageResId = R.drawable.ic_floating_take_photo;
        bitmap = BitmapFactory.decodeResource(this.getResources(), imageResId);
        radius = bitmap.getHeight() / 2;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen size in pixels from the default display, used to limit where the icon centre may
        // be dragged.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Saved centre if present. Otherwise the icon's centre starts one radius in from the left
        // edge, halfway down the screen.
        positionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_x", (float)(radius));
        positionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_y", (float)(screenHeight / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        // Recomputed on each draw because the bitmap may have been swapped by a press or by
        // setImageResource.
        radius = bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, positionX - radius, positionY - radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getVisibility() != View.VISIBLE) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInView = xInView;
                yDownInView = yInView;
                // Returning false on ACTION_DOWN outside the icon's square means this view gets no
                // further events of that gesture, so the touch can reach views behind it.
                if (yDownInView < positionY - radius || yDownInView > positionY + radius ||
                        xDownInView < positionX - radius || xDownInView > positionX + radius) {
                    return false;
                }
                bitmap = BitmapFactory.decodeResource(this.getResources(), getPressedRes());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                xInView = event.getX();
                yInView = event.getY();
                // A drag starts only once either axis moves more than touchSlop from the press
                // point. With a slop of 8, a 5-pixel jitter leaves dragging false, so the release
                // still fires a click.
                if (Math.abs(xInView - xDownInView) > touchSlop || Math.abs(yInView - yDownInView) > touchSlop) {
                    dragging = true;
                    // Each axis is updated only while the finger keeps the whole icon inside the
                    // screen. Past an edge, the centre stays at its last inside value on that axis
                    // while the other axis keeps following.
                    if (xInView > radius && xInView < screenWidth - radius) {
                        positionX = xInView;
                    }
                    if (yInView > radius && yInView < screenHeight - radius) {
                        positionY = yInView;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging == false) {
                    // A listener must have been set before the first tap completes, because it is
                    // called here without a check.
                    clickListener.onFloatingCBClick();
                } else {
                    dragging = false;
                }
                // Restores the normal image for imageResId, whether the gesture was a tap or a
                // drag.
                bitmap = BitmapFactory.decodeResource(this.getResources(), imageResId);
                invalidate();
                break;
            default:
                invalidate();
                break;
        }
        return true;
    }

    public void setOnFloatingCBClickListener(OnFloatingCBClickListener listener) {
        clickListener = listener;
    }

    public void setImageResource(int resId) {
        imageResId = resId;
        bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        invalidate();
    }

    /**
     * Maps the current image to its pressed version; any image other than the three listed gets
     * ic_take_photo_pressed.
     */
    public int getPressedRes() {
        switch (imageResId) {
            case R.drawable.ic_floating_take_photo:
                return R.drawable.ic_floating_take_photo_pressed;
            case R.drawable.ic_record:
                return R.drawable.ic_record_pressed;
            case R.drawable.ic_record_end:
                return R.drawable.ic_record_end_pressed;
            default:
                return R.drawable.ic_take_photo_pressed;
        }
    }

    interface OnFloatingCBClickListener {
        public void onFloatingCBClick();
    }

    public float getFloatButtonPositionX() {
        return positionX;
    }

    public float getFloatButtonPositionY() {
        return positionY;
    }
}
