/*
 * Keeps stickers in a LinkedHashMap in the order they were added. That order is both the drawing
 * order and the hit-test order, so later stickers sit on top. Touch handling is a small state
 * machine: ACTION_DOWN picks delete, resize or move against the selected sticker (current),
 * ACTION_MOVE applies the drag since lastX and lastY, and any other action ends it. select keeps
 * exactly one item's selected flag set, the one held in current.
 */
package com.camera.function.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The stickers laid over the camera preview; the capture draws them into the photo. A touch picks
 * the sticker under it and drags it; the selected sticker shows its box, with a delete button at
 * the top left and a resize handle at the bottom right. Deleting the last sticker tells the
 * dismiss listener.
 */
public class StickerView extends View {
    /**
     * Touch states: nothing held, dragging the selected sticker, or resizing it from its
     * bottom-right handle.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;
    /**
     * Keys come from the ever-increasing nextId, so each add gets a fresh key and insertion order
     * holds.
     */
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp; the handles are drawn at this radius but take touches within twice it.
     */
    private final float handleRadius;
    private OnDismissListener dismissListener;
    private StickerItem current;
    private int nextId;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public interface OnDismissListener {
        void onStickerDismissed();
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 12f * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6f);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        resizePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        // The live map is returned, not a copy; CameraMainActivity reads and clears it directly.
        return bank;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /** Adds a sticker in the middle of the view and selects it. */
    public void addBitImage(Bitmap bitmap) {
        StickerItem item = new StickerItem(bitmap, getWidth(), getHeight());
        // select runs before put, so its flag-clearing loop does not reach the new item, which it
        // then marks selected.
        select(item);
        bank.put(++nextId, item);
        invalidate();
    }

    public void deselectAll() {
        select(null);
        invalidate();
    }

    private void select(StickerItem item) {
        for (StickerItem each : bank.values()) {
            each.selected = false;
        }
        current = item;
        if (item != null) {
            item.selected = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            if (item.selected) {
                canvas.drawRect(item.bounds, framePaint);
                canvas.drawCircle(item.bounds.left, item.bounds.top, handleRadius, deletePaint);
                canvas.drawCircle(item.bounds.right, item.bounds.bottom, handleRadius, resizePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so on a small sticker where the two handles'
                // touch areas overlap, delete wins.
                if (current != null && near(x, y, current.bounds.left, current.bounds.top)) {
                    remove(current);
                    return true;
                }
                if (current != null && near(x, y, current.bounds.right, current.bounds.bottom)) {
                    mode = RESIZE;
                } else {
                    StickerItem hit = null;
                    // The whole map is walked and the last hit is kept, which is the topmost
                    // sticker drawn.
                    for (StickerItem item : bank.values()) {
                        if (item.contains(x, y)) {
                            hit = item;
                        }
                    }
                    // A touch on empty space selects nothing and hides every box.
                    select(hit);
                    mode = hit == null ? NONE : MOVE;
                }
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false for a touch on no sticker lets the event pass to the views
                // below, and this view receives no MOVE events for that gesture.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    current.move(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    float cx = current.bounds.centerX();
                    float cy = current.bounds.centerY();
                    // Resizing scales by the finger's distance from the centre now over that
                    // distance before; moving from 100 to 120 pixels away scales by 1.2.
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    // A previous point exactly on the centre would divide by zero, so that move
                    // only updates the last point.
                    if (before > 0f) {
                        current.scale((float) Math.hypot(x - cx, y - cy) / before);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            default:
                // UP, CANCEL and any other action end the gesture.
                mode = NONE;
                return true;
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // Within twice handleRadius, 24 dp, of the handle's centre.
        return Math.hypot(x - px, y - py) <= handleRadius * 2f;
    }

    private void remove(StickerItem item) {
        // The keys are copied first, because removing from the map while iterating its own key set
        // would throw.
        List<Integer> keys = new ArrayList<>(bank.keySet());
        for (Integer key : keys) {
            if (bank.get(key) == item) {
                bank.remove(key);
            }
        }
        current = null;
        invalidate();
        // The dismiss listener fires only when the last sticker goes.
        if (bank.isEmpty() && dismissListener != null) {
            dismissListener.onStickerDismissed();
        }
    }
}
