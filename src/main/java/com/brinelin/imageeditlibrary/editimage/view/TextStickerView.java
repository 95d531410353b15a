/*
 * Renders each string to a bitmap with textPaint and adds it through the sticker layer. It
 * remembers which string each item shows so the item can be rendered again. A typeface change
 * redraws the selected text's bitmap and pre-scales its matrix so the new bitmap fills the same
 * box on screen. The sticker keeps its position, size and turn.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The text layer over the picture: each text is a sticker (moved, scaled, turned and deleted as
 * on StickerView) drawn in the chosen typeface; a new typeface redraws the selected text.
 */
public class TextStickerView extends StickerView {
    /**
     * Items added as plain bitmap stickers have no entry here, so setTypeface leaves them alone.
     */
    private final Map<StickerItem, String> texts = new HashMap<StickerItem, String>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStickerView(Context context) {
        super(context);
        init(context);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dpToPx(context, 32f));
    }

    /** Adds the text as a new sticker in the current typeface. */
    public void addText(String text) {
        texts.put(addBitmap(drawText(text)), text);
    }

    /** Uses the typeface for new texts and redraws the selected one in it, in the same box. */
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        if (currentItem != null && texts.containsKey(currentItem)) {
            Bitmap bitmap = drawText(texts.get(currentItem));
            // preScale by the old size over the new size maps the new bitmap onto the old bitmap's
            // area. For example, text growing from 200 to 250 px wide gives 0.8.
            currentItem.matrix.preScale(currentItem.bitmap.getWidth() / (float) bitmap.getWidth(),
                    currentItem.bitmap.getHeight() / (float) bitmap.getHeight());
            currentItem.bitmap = bitmap;
            currentItem.srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }
    }

    private Bitmap drawText(String text) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // At least 1 px wide, because createBitmap rejects a zero width, which an empty string
        // would give.
        int width = Math.max(1, (int) Math.ceil(textPaint.measureText(text)));
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Putting the baseline at minus ascent places the tallest glyphs at the top edge.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, textPaint);
        return bitmap;
    }

    @Override
    public void clear() {
        // Texts are cleared too, so no entry outlives its item.
        texts.clear();
        super.clear();
    }
}
