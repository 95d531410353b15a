/*
 * Keeps the stickers in insertion order, which is also draw order, so later items lie on top and
 * are hit first. A touch-down decides the gesture. On the selected item's top-left detect rect it
 * removes that item, and on its bottom-right detect rect it starts scale-and-turn. Anywhere else
 * it selects the topmost item under the finger and starts a move, or selects nothing and declines
 * the gesture. Move events then pass the step since the last event to the item's translate or
 * updateScaleRotate. drawInto draws the items into a copy of the picture.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The sticker layer over the picture. The sticker tool adds items (StickerAdapter); a touch
 * selects the top item under it and moves it, the bottom-right handle scales and turns it, the
 * top-left handle deletes it.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE_ROTATE = 2;

    /**
     * Keys come from itemCount and only grow, so no key is reused after a removal.
     */
    public LinkedHashMap<Integer, StickerItem> items = new LinkedHashMap<Integer, StickerItem>();
    public int itemCount;
    public StickerItem newItem;
    public StickerItem currentItem;
    public boolean stickerAdded;
    private int touchMode = NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        loadIcon();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcon();
    }

    private void loadIcon() {
        // The icon is static and shared by every item, so only the first view decodes it.
        if (StickerItem.iconBitmap == null) {
            StickerItem.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_sticker_handle);
        }
    }

    /** Adds a bitmap as a new selected item in the middle, at most half the view wide. */
    public StickerItem addBitmap(Bitmap bitmap) {
        StickerItem item = new StickerItem(getContext());
        item.bitmap = bitmap;
        item.srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The shift halves the view width. A bitmap wider than half the view is shrunk to that
        // width; a narrower one keeps its size.
        int width = Math.min(bitmap.getWidth(), getWidth() >> 1);
        // The height keeps the bitmap's aspect ratio in integer math. For example, an 800×400
        // bitmap at a width of 540 px gets a height of 270.
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        int left = (getWidth() >> 1) - (width >> 1);
        int top = (getHeight() >> 1) - (height >> 1);
        item.dstRect = new RectF(left, top, left + width, top + height);
        item.matrix = new Matrix();
        // Translating, then scaling about the new top-left, puts the bitmap's origin at (left,
        // top) and its far corner at (left + width, top + height).
        item.matrix.postTranslate(left, top);
        item.matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight(), left, top);
        item.initWidth = width;
        item.helpBox = new RectF(item.dstRect);
        item.updateHelpBox();
        item.iconSrcRect = new Rect(0, 0, StickerItem.iconBitmap.getWidth(), StickerItem.iconBitmap.getHeight());
        // The handles are 60 px squares centred on helpBox's corners; updateScaleRotate keeps this
        // size.
        item.leftTopRect = new RectF(item.helpBox.left - 30f, item.helpBox.top - 30f, item.helpBox.left + 30f, item.helpBox.top + 30f);
        item.rightBottomRect = new RectF(item.helpBox.right - 30f, item.helpBox.bottom - 30f, item.helpBox.right + 30f, item.helpBox.bottom + 30f);
        // The detect rects start equal to the drawn handles because a new item has no turn.
        item.leftTopDetectRect = new RectF(item.leftTopRect);
        item.rightBottomDetectRect = new RectF(item.rightBottomRect);
        // Selecting it deselects the previous item, so only the new one shows handles.
        select(item);
        items.put(++itemCount, item);
        stickerAdded = true;
        invalidate();
        return item;
    }

    private void select(StickerItem item) {
        // Keeps at most one item selected; passing null deselects them all.
        if (currentItem != null) {
            currentItem.selected = false;
        }
        currentItem = item;
        if (item != null) {
            item.selected = true;
        }
    }

    /** Drops every item. */
    public void clear() {
        items.clear();
        currentItem = null;
        newItem = null;
        stickerAdded = false;
        invalidate();
    }

    /**
     * A copy of the picture with the items drawn in; imageMatrix maps the picture into this
     * view's coordinates.
     */
    public Bitmap drawInto(Bitmap picture, Matrix imageMatrix) {
        // Draws on a mutable ARGB_8888 copy, so the picture passed in is not drawn on.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toPicture = new Matrix();
        // The inverse takes view coordinates back to picture pixels. Each item's matrix is
        // followed by it, so where a sticker sits on screen carries over at the picture's
        // resolution.
        imageMatrix.invert(toPicture);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (StickerItem item : items.values()) {
            Matrix m = new Matrix(item.matrix);
            m.postConcat(toPicture);
            canvas.drawBitmap(item.bitmap, m, paint);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : items.values()) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset here so a touch that lands on nothing keeps no mode from the last gesture.
                touchMode = NONE;
                // The delete handle is checked before the scale handle and before other items, so
                // it wins where they overlap.
                if (currentItem != null && currentItem.leftTopDetectRect.contains(x, y)) {
                    items.values().remove(currentItem);
                    currentItem = null;
                    invalidate();
                    return true;
                }
                if (currentItem != null && currentItem.rightBottomDetectRect.contains(x, y)) {
                    touchMode = SCALE_ROTATE;
                } else {
                    List<StickerItem> list = new ArrayList<StickerItem>(items.values());
                    StickerItem hit = null;
                    // Searches from the last-added item down, the one drawn on top.
                    for (int i = list.size() - 1; i >= 0 && hit == null; i--) {
                        if (list.get(i).contains(x, y)) {
                            hit = list.get(i);
                        }
                    }
                    select(hit);
                    invalidate();
                    if (hit == null) {
                        // Returning false on empty space lets the touch go to views beneath; the
                        // selection has already been cleared.
                        return false;
                    }
                    touchMode = MOVE;
                }
                // The starting point for the first move step.
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    currentItem.translate(x - lastX, y - lastY);
                } else if (touchMode == SCALE_ROTATE) {
                    currentItem.updateScaleRotate(lastX, lastY, x, y);
                }
                // Each step is measured from the previous event, not from the down point.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                // Other actions, such as extra pointers, are claimed only while a gesture is
                // running.
                return touchMode != NONE;
        }
    }
}
