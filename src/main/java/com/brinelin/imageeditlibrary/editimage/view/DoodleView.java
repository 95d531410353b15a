/*
 * Draws doodle, mosaic and eraser strokes into a transparent layer bitmap laid over a picture
 * shown by an ImageViewTouch, and lets two fingers zoom and pan that layer. setSource comes first:
 * through getGridMosaic and getBaseBitmap it copies the picture as displayed, sizes the layer from
 * it, builds a blocky copy for mosaic and allocates the layer. One-finger touches are mapped to
 * layer pixels and built into a stroke that drawStrokes replays on each move; on lift the layer is
 * snapshotted into committedBitmap. onDraw stretches the copy and the layer into viewRect, and
 * getOriginBitmap and getSaveBitmap export them.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.common.helper.MotionHelper;
import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;
import com.brinelin.imageeditlibrary.editimage.utils.RectScaler;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DoodleView extends View {
    private ComposePathEffect composePathEffect;
    private Bitmap baseBitmap;
    /**
     * Canvas over paintBitmap; it is recreated together with the layer in setSource, setBitmap and
     * onSizeChanged, so drawing must always go through the current one.
     */
    private Canvas paintCanvas = null;
    /**
     * Previous touch point in layer pixels, used to bound the dirty area of each move.
     */
    private float lastX, lastY;
    /**
     * Path of the stroke in progress, in layer pixels; it is started on ACTION_DOWN and extended
     * on each ACTION_MOVE.
     */
    private Path currentPath;
    private Paint doodlePaint;
    /**
     * Holds only the current colour and width; each new stroke copies them into a paint of its
     * own.
     */
    private Paint strokePaint;
    /**
     * The stroke layer, bitmapWidth by bitmapHeight pixels and transparent wherever nothing was
     * drawn.
     */
    private Bitmap paintBitmap;
    private Paint eraserPaint;
    private Mode mode = Mode.DOODLE;
    private float mosaicWidth;
    private PorterDuffXfermode eraserXfermode;
    private PorterDuffXfermode mosaicXfermode;
    private int viewWidth;
    private int viewHeight;
    /**
     * Layer size in pixels, the rounded size of bitmapRect; touch points are divided by
     * viewRect.width() / bitmapWidth to reach this space.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private ImageViewTouch imageViewTouch;
    /**
     * The full picture as passed to setSource, at its own size; getOriginBitmap uses it as the
     * export base.
     */
    private Bitmap sourceBitmap;
    /**
     * Copy of the layer taken when each stroke ends; the next ACTION_DOWN restores the layer from
     * it.
     */
    private Bitmap committedBitmap;
    private CornerPathEffect cornerEffect;
    private DiscretePathEffect discreteEffect;
    /**
     * When set, a size change rebuilds the mosaic copy and replaces the layer with an empty one,
     * instead of only moving viewRect.
     */
    public boolean rebuildPending = false;
    /**
     * Area in layer pixels that drawStrokes clips every stroke to on each move.
     */
    private final RectF dirtyRect = new RectF();
    /**
     * Strokes added since the last lift, each with its own paint and mode; drawStrokes replays all
     * of them.
     */
    private List<DoodleStroke> strokes;
    private ImageView btnCommit;
    private FrameLayout btnCompare;
    private boolean isDoodle = true;
    /**
     * True while a second finger is down; move events then zoom and pan instead of drawing.
     */
    private boolean multiTouch = false;
    /**
     * Set when a second finger goes down and cleared only on the final lift or cancel, so drawing
     * stays off for the rest of a pinch.
     */
    private boolean gestureActive = false;
    private float lastSpacing;
    private PointF lastMidPoint;
    /**
     * Where the layer and its base copy are drawn, in view coordinates; pinch and pan change only
     * this rectangle, never the layer pixels.
     */
    private RectF viewRect = new RectF();
    /**
     * Screen pixels per layer pixel during a pinch; further enlarging stops once this passes
     * maxScale.
     */
    private float scale = 1f;
    private float maxScale = 4f;

    public DoodleView(Context context) {
        super(context);
        this.initView(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;
        // With a rebuild pending, getGridMosaic recomputes the layer size and viewRect, then a
        // fresh empty layer of that size replaces the old one, dropping what was drawn.
        if (rebuildPending) {
            mosaicBitmap = getGridMosaic();
            // Allocation is skipped while any size is zero, because createBitmap needs positive
            // dimensions.
            if (viewWidth > 0 && viewHeight > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
                recycleBitmap(paintBitmap);
                paintBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
                paintCanvas = new Canvas(paintBitmap);
            }
        } else if (imageViewTouch != null && imageViewTouch.getBitmapRect() != null) {
            // The work space changed size (the tool bar shows), so the picture moved in it: the
            // layer follows the picture.
            viewRect.set(imageViewTouch.getBitmapRect());
        }
    }


    public void setBtnCommit(ImageView img_btns) {
        this.btnCommit = img_btns;
    }

    public void setBtnCompare(FrameLayout layout) {
        this.btnCompare = layout;
    }

    private Bitmap mosaicBitmap;
    private Canvas mosaicCanvas;
    private int mosaicCellSize;
    private PaintFlagsDrawFilter drawFilter;
    private float eraserWidth;
    private int color;

    private void initView(Context context) {
        this.initPaints();
        // Mosaic cells are square blocks of this many layer pixels.
        this.mosaicCellSize = Math.round(DensityUtil.dpToPx(context, 7f));
        // 抗锯齿
        this.drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokes = new ArrayList<DoodleStroke>();
    }

    private void initPaints() {
        doodlePaint = new Paint();
        doodlePaint.setStrokeJoin(Paint.Join.ROUND);
        doodlePaint.setStrokeCap(Paint.Cap.ROUND);
        doodlePaint.setAntiAlias(true);//抗锯齿和抗抖动
        doodlePaint.setStyle(Paint.Style.STROKE);
        doodlePaint.setFilterBitmap(true);
        doodlePaint.setDither(true);

        eraserWidth = DensityUtil.dpToPx(getContext(), 15f);
        mosaicWidth = DensityUtil.dpToPx(getContext(), 10f);

        cornerEffect = new CornerPathEffect(5);
        discreteEffect = new DiscretePathEffect(12, 1.5f);

        // ComposePathEffect applies the inner effect first, so the path is cut into 12px segments
        // randomly displaced with a deviation of 1.5, and the corners of the result are then
        // rounded with radius 5.
        composePathEffect = new ComposePathEffect(cornerEffect,discreteEffect);

        // XferMode 橡皮擦
        this.eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // SRC_IN keeps the mosaic only where the stroke's path already covers the offscreen layer.
        mosaicXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        // Starts from doodlePaint's shared style; only its colour and width are changed later.
        strokePaint = new Paint(doodlePaint);
        strokePaint.setColor(Color.BLACK);

        eraserPaint = new Paint(doodlePaint);
        eraserPaint.setAlpha(0);
        PorterDuffXfermode eraserMaskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        eraserPaint.setXfermode(eraserMaskMode);
        eraserPaint.setDither(true);
        eraserPaint.setStrokeWidth(eraserWidth);
    }

    public void setColor(int color) {
        // The colour is kept apart from strokePaint because setMode writes 0 into strokePaint for
        // the eraser and later restores this value.
        this.color = color;
        this.strokePaint.setColor(this.color);
    }

    public int getColor() {
        return color;
    }

    /**
     * Set the width of the doodle strokes.
     *
     * @param width 设置涂鸦宽度
     */
    public void setStrokeWidth(float width) {
        this.strokePaint.setStrokeWidth(width);
    }

    /**
     * Get the stroke width of the doodle tool.
     */
    public float getStrokeWidth() {
        return this.strokePaint.getStrokeWidth();
    }

    private RectF bitmapRect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Nothing is drawn until a layer exists, or once it has been recycled, as happens when
            // the view is detached.
            if (paintBitmap != null && !paintBitmap.isRecycled()) {
                canvas.save();
                canvas.setDrawFilter(drawFilter);

                // Both bitmaps are stretched into the same viewRect, so the layer stays aligned
                // with its base copy at any zoom or pan.
                if (baseBitmap != null && !baseBitmap.isRecycled()) {
                    canvas.drawBitmap(baseBitmap, null, viewRect, doodlePaint);
                    // 绘制底图
                }
                canvas.drawBitmap(paintBitmap, null, viewRect, doodlePaint); // 绘制之前的涂鸦
                canvas.restore();
            }
            if (paintAlpha > 0) {
                // the width guide: a dot of the stroke width at the layer's scale
                guidePaint.setColor(strokePaint.getColor());
                // paintAlpha in the range 0 to 1 becomes a paint alpha of 0 to 255; 0.5 gives
                // Math.round(127.5) = 128.
                guidePaint.setAlpha(Math.round(255 * paintAlpha));
                // The radius converts the stroke width from layer to view pixels and halves it:
                // width 20, viewRect 1000 wide over a 500-wide layer gives 20 * 1000 / 500 / 2 =
                // 20; Math.max keeps a zero layer width from dividing by zero.
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                        getStrokeWidth() * viewRect.width() / Math.max(1, bitmapWidth) / 2, guidePaint);
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param isDoodle 是否处理涂鸦触摸
     */
    public void setIsDoodle(boolean isDoodle) {
        this.isDoodle = isDoodle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The View's own result is kept only for pointer events; down, move and up overwrite it
        // below, and the final value is false whenever isDoodle is off, which for ACTION_DOWN
        // means the rest of that gesture is not delivered here.
        boolean isTouch = super.onTouchEvent(event);
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                gestureActive = true;
                // Finger spacing and midpoint at the second touch are the reference values for the
                // first move of the pinch.
                lastSpacing = MotionHelper.getSpacing(event);
                lastMidPoint = MotionHelper.getMidPoint(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends zoom and pan but leaves gestureActive set, so
                // drawing does not resume until every finger is up.
                multiTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch && viewRect != null && event.getPointerCount() >= 2) {
                    float newDist = MotionHelper.getSpacing(event);
                    // Current display scale, e.g. viewRect 800 wide over a 200-wide layer gives 4.
                    this.scale = viewRect.width() / (float) bitmapWidth;
                    float factor = newDist / lastSpacing;
                    // Past maxScale a spreading pinch is ignored, but a closing one (factor below
                    // 1) is let through by zeroing scale: at 4.4 a factor of 0.9 shrinks viewRect
                    // while 1.1 does nothing. At exactly 4 one more spread still passes, so the
                    // scale can end slightly above maxScale.
                    if (factor < 1 && scale > maxScale) {
                        this.scale = 0.0f;
                    }
                    if (this.scale <= maxScale) {
                        // 放大缩小图片
                        RectScaler.scale(viewRect, factor);
                    }
                    // Spacing is updated even when scaling was refused, so each factor stays
                    // relative to the previous move.
                    lastSpacing = newDist;
                }
                if (multiTouch && lastMidPoint != null) {
                    PointF pointF = MotionHelper.getMidPoint(event);
                    if (Math.abs(pointF.x - lastMidPoint.x) > 2 || Math.abs(pointF.y - lastMidPoint.y) > 2) {//拖动距离小于指定数值时不移动
                        viewRect.offset((int) (pointF.x - lastMidPoint.x), (int) (pointF.y - lastMidPoint.y)); // 移动图片
                        // lastMidPoint advances only when a pan is applied, so small steps add up
                        // until one axis passes 2px; the offset is truncated to whole pixels.
                        lastMidPoint = pointF;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The final lift allows the next touch to draw again.
                gestureActive = false;
                break;
        }

        // Maps the touch into layer pixels using the horizontal scale for both axes, after this
        // event's zoom and pan: viewRect left 100 and width 400 over a 200-wide layer gives a
        // factor of 2, so x 300 becomes (300 - 100) / 2 = 100, truncated to a whole pixel.
        float scaleX = viewRect.width() / bitmapWidth;
        float x = (int) ((eventX - viewRect.left) / scaleX);
        float y = (int) ((eventY - viewRect.top) / scaleX);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //开始涂鸦或涂抹时隐藏对比按钮
                if (btnCompare != null && btnCompare.getVisibility() == View.VISIBLE) {
                    btnCompare.setVisibility(GONE);
                }
                //绘制上一次操作记录
                if (committedBitmap != null && !committedBitmap.isRecycled()) {
                    // Before a new stroke starts, the layer is reset to the snapshot of the last
                    // finished stroke.
                    paintCanvas.setDrawFilter(this.drawFilter); //启用抗锯齿
                    // The layer is cleared first because the snapshot's transparent areas would
                    // otherwise leave the layer's current pixels showing through.
                    paintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    paintCanvas.drawBitmap(committedBitmap, 0, 0, doodlePaint);
                }
                // A new stroke is started only when no pinch is in progress.
                if (!gestureActive) {
                    lastX = x;
                    lastY = y;
                    // 记录当前开始绘制的点
                    currentPath = new Path();
                    currentPath.moveTo(lastX, lastY);
                    // 把历史点也加入路径
                    int preSize = event.getHistorySize();
                    for (int i = 0; i < preSize; i++) {
                        float historicalX = event.getHistoricalX(i);
                        float historicalY = event.getHistoricalY(i);
                        currentPath.lineTo(historicalX, historicalY);
                    }
                    //保存路径
                    Paint p = new Paint(doodlePaint);
                    p.setColor(strokePaint.getColor());
                    p.setStrokeWidth(strokePaint.getStrokeWidth());
                    // The stroke keeps the mode in effect at touch-down; changing the mode partway
                    // through a stroke does not affect it.
                    strokes.add(new DoodleStroke(currentPath, p, mode));
                }
                if (this.touchListener != null) {
                    //通知开始涂鸦
                    this.touchListener.onDoodleStart();
                }
                isTouch = true;

                break;
            case MotionEvent.ACTION_MOVE:
                if (!gestureActive) {
                    // Dirty area in layer pixels: the segment's bounding box is grown by twice the
                    // stroke width, then by three times its own size on every side. From (10,50)
                    // to (20,50) with width 5, the box 10..20 x 50..50 becomes 0..30 x 40..60,
                    // then -90..120 x -20..120.
                    dirtyRect.left = Math.min(lastX, x);
                    dirtyRect.right = Math.max(lastX, x);
                    dirtyRect.top = Math.min(lastY, y);
                    dirtyRect.bottom = Math.max(lastY, y);

                    final float sw = strokePaint.getStrokeWidth();
                    dirtyRect.inset(-sw * 2, -sw * 2);
                    currentPath.lineTo(x, y);
                    dirtyRect.inset(-dirtyRect.width() * 3, -dirtyRect.height() * 3);

                    // Every path of the gesture is redrawn in full but clipped to dirtyRect, which
                    // limits the work to the area around the newest segment.
                    this.drawStrokes();
                    // The whole view is invalidated again at the end of this method.
                    invalidate((int) dirtyRect.left, (int) dirtyRect.top,
                            (int) dirtyRect.right, (int) dirtyRect.bottom);
                    //记录上一个点的位置
                    lastX = x;
                    lastY = y;
                }
                isTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    // A lift or cancel ends any pinch as well as the stroke.
                    multiTouch = false;
                    gestureActive = false;
                    //commitBitmap : 记录上一次操作
                    recycleBitmap(committedBitmap);
                    // If this copy runs out of memory the error is swallowed and committedBitmap
                    // is left recycled, so the next ACTION_DOWN skips the restore and onDoodleEnd
                    // is not called.
                    committedBitmap = paintBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    strokes.clear();
                    //通知涂鸦结束
                    if (this.touchListener != null) {
                        this.touchListener.onDoodleEnd();
                    }
                    if (btnCommit != null && btnCommit.getVisibility() == GONE) {
                        btnCommit.setVisibility(VISIBLE);
                    }
                    if (btnCompare != null && btnCompare.getVisibility() == GONE) {
                        btnCompare.setVisibility(VISIBLE);
                    }
                } catch (Exception | OutOfMemoryError e) {

                }
                isTouch = false;
                break;
        }
        this.invalidate();
        return isDoodle ? isTouch : false;
    }

    /**
     * Replays every stroke of the current gesture onto paintCanvas, each according to its mode and
     * clipped to dirtyRect.
     */
    private void drawStrokes() {
        long t = System.currentTimeMillis();
        if (strokes == null || strokes.size() == 0) return;
        for (Iterator<DoodleStroke> itr = strokes.iterator(); itr.hasNext(); ) {
            DoodleStroke str = itr.next();
            if (str.mode == Mode.MOSAIC) {
                try {
                    final Rect clipBound = paintCanvas.getClipBounds();
                    // Mosaic is built in an offscreen layer: the path marks where the stroke lies,
                    // the mosaic copy drawn with SRC_IN survives only on those pixels, and
                    // restoreToCount composites the result onto the layer.
                    final int saved = paintCanvas.saveLayer(clipBound.left, clipBound.top,
                            clipBound.right, clipBound.bottom, null, Canvas.ALL_SAVE_FLAG);
                    paintCanvas.clipRect(this.dirtyRect);
                    paintCanvas.drawPath(str.path, str.paint);
                    str.paint.setXfermode(mosaicXfermode);
                    paintCanvas.drawBitmap(mosaicBitmap, 0, 0, str.paint);
                    // Resetting the transfer mode lets the next replay of this stroke draw its
                    // path normally into a fresh offscreen layer.
                    str.paint.setXfermode(null);
                    paintCanvas.restoreToCount(saved);
                } catch (Exception ignore) {
                }
            } else if (str.mode == Mode.ERASER) {
                Paint paint = str.paint;
                try {
                    // CLEAR makes the covered layer pixels transparent whatever the colour; the
                    // eraser gets only the corner rounding, not the jitter. These changes stay on
                    // this stroke's own paint.
                    paint.setColor(0);
                    paint.setXfermode(eraserXfermode);
                    paint.setPathEffect(cornerEffect);
                    paintCanvas.save();
                    paintCanvas.clipRect(this.dirtyRect);
                    paintCanvas.drawPath(str.path, str.paint);
                    paintCanvas.restore();
                } catch (Exception ignore) {
                }
            } else if (str.mode == Mode.DOODLE) {
                try {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, str.paint);
                    str.paint.setAntiAlias(true);
                    str.paint.setPathEffect(composePathEffect);
                    // paintCanvas is null until a layer has been allocated.
                    if (paintCanvas != null) {
                        paintCanvas.setDrawFilter(this.drawFilter);
                        paintCanvas.save();
                        paintCanvas.clipRect(this.dirtyRect);
                        paintCanvas.drawPath(str.path, str.paint);
                        paintCanvas.restore();
                    }
                    setLayerType(View.LAYER_TYPE_HARDWARE, str.paint);
                } catch (Exception ignore) {
                }
            }
        }
    }

    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
        }
        if (this.mode != Mode.MOSAIC) {
            strokePaint.setColor(color);
        }

        // Net effect: eraser strokes get colour 0 and every other mode gets the colour from
        // setColor, for strokes started after this call.
        if (this.mode == Mode.ERASER) {
            strokePaint.setColor(0);
        } else {
            strokePaint.setColor(color);
        }
    }

    public Bitmap getPaintBit() {
        return paintBitmap;
    }

    private float paintAlpha;
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Alpha of the width guide over the picture, 0 when it is hidden. */
    public float getPaintAlpha() {
        return paintAlpha;
    }

    public void setPaintAlpha(float alpha) {
        // Any value above 0 shows the width guide, and invalidate redraws it at once.
        paintAlpha = alpha;
        invalidate();
    }

    /**
     * The picture at its own size with the layer's strokes drawn in, or null if the bitmap cannot
     * be allocated.
     */
    public Bitmap getOriginBitmap() {
        // With no layer there is nothing to merge, so the source itself is returned rather than a
        // copy.
        if (sourceBitmap == null || paintBitmap == null || paintBitmap.isRecycled()) {
            return sourceBitmap;
        }
        try {
            Bitmap b = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The layer, built at the displayed size, is stretched to the source's full size: a
            // 540-wide layer over a 1080-wide picture is doubled.
            new Canvas(b).drawBitmap(paintBitmap, null, new Rect(0, 0, b.getWidth(), b.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            return b;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public Bitmap getSaveBitmap() {
        try {
            // viewRect is moved to the layer's own bounds at the origin so that draw renders the
            // base copy and the layer one to one into a bitmap of layer size. The saved zoom and
            // pan are then put back.
            RectF matrixRect = new RectF(viewRect);
            viewRect.set(bitmapRect);
            viewRect.offset(-bitmapRect.left, -bitmapRect.top);
            Bitmap b = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            draw(new Canvas(b));
            viewRect.set(matrixRect);
            return b;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Clear the doodle bitmap (leaving the background Bitmap intact).
     */
    public final void clearDoodles() {
        try {
            // Dropping the snapshot stops the next ACTION_DOWN from restoring the erased strokes.
            committedBitmap = null;
            strokes.clear();
            if (paintBitmap != null) {
                paintBitmap.eraseColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Null and already recycled bitmaps are skipped, and any exception from recycle is swallowed.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDraw checks isRecycled, so no layer is drawn after this.
        recycleBitmap(paintBitmap);
    }

    // 记录涂鸦操作的Path

    final class DoodleStroke {
        /**
         * Path in layer pixels; paint is the stroke's own copy, which drawStrokes adjusts for the
         * stroke's mode.
         */
        public Path path;
        public Paint paint;
        public Mode mode = Mode.DOODLE;

        DoodleStroke(Path p, Paint paint, Mode m) {
            this.path = p;
            this.paint = paint;
            this.mode = m;
        }
    }

    /**
     * 设置涂鸦状态监听
     */
    public void setOnDoodlerTouchListener(DoodleTouchListener l) {
        this.touchListener = l;
    }

    /**
     * onDoodleStart fires on every ACTION_DOWN, and onDoodleEnd on every lift or cancel unless the
     * snapshot copy fails first.
     */
    public interface DoodleTouchListener {
        void onDoodleStart();

        void onDoodleEnd();
    }

    private DoodleTouchListener touchListener;

    /**
     * 涂鸦模式
     **/
    public enum Mode {
        /**
         * 普通涂鸦
         **/
        DOODLE,
        /**
         * 马赛克
         **/
        MOSAIC,
        /**
         * 橡皮擦
         **/
        ERASER
    }

    public void setSource(Bitmap source, ImageViewTouch imageView) {
        try {
            this.sourceBitmap = source;
            // Only the first image view given is kept; later calls reuse it.
            if (imageViewTouch == null) {
                this.imageViewTouch = imageView;
            }
            // getGridMosaic must run before the layer is allocated, because it fills bitmapWidth
            // and bitmapHeight from the picture rectangle and resets viewRect.
            recycleBitmap(mosaicBitmap);
            mosaicBitmap = getGridMosaic();
            recycleBitmap(paintBitmap);
            recycleBitmap(committedBitmap);
            committedBitmap = null;
            // A zero size makes createBitmap throw; the catch then leaves paintBitmap recycled, so
            // onDraw draws nothing.
            paintBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888); // 定义存储涂鸦的bitmap
            paintCanvas = new Canvas(paintBitmap); // 创建该Bitmap的Canvas
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.baseBitmap = bitmap;
        // The given bitmap remains the base only when there is no source or no image view;
        // otherwise getGridMosaic replaces it through getBaseBitmap.
        mosaicBitmap = getGridMosaic();
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            recycleBitmap(paintBitmap);
            paintBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888); // 定义存储涂鸦的bitmap
            paintCanvas = new Canvas(paintBitmap); // 创建该Bitmap的Canvas
        }
    }

    private Bitmap getBaseBitmap() {
        Bitmap b;
        try {
            // Renders the source through the image view's matrix, shifted so the picture
            // rectangle's top-left corner is the origin, which gives the picture exactly as
            // displayed at its displayed pixel size. On out of memory the source is returned and
            // baseBitmap is left unchanged.
            if (sourceBitmap == null || imageViewTouch == null) {
                b = null;
            } else {
                this.bitmapRect = imageViewTouch.getBitmapRect();
                Bitmap dst = Bitmap.createBitmap(Math.round(bitmapRect.width()),
                        Math.round(bitmapRect.height()), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(dst);
                Matrix rectMatrix = new Matrix(imageViewTouch.getImageViewMatrix());
                rectMatrix.postTranslate(-bitmapRect.left, -bitmapRect.top);

                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    canvas.drawBitmap(sourceBitmap,
                            rectMatrix, null);
                }

                canvas.save();
                this.baseBitmap = dst;
                b = this.baseBitmap;
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            b = sourceBitmap;
        }
        return b;
    }

    private int[] pixels;

    private Bitmap getGridMosaic() {
        if (imageViewTouch == null) {
            // Without an image view the layer spans the view, offset by its padding; otherwise it
            // takes the image view's picture rectangle after baseBitmap has been refreshed.
            if (viewWidth <= 0 || viewHeight <= 0) return null;
            if (bitmapRect == null) bitmapRect = new RectF();
            bitmapRect.left = getPaddingLeft();
            bitmapRect.top = getPaddingTop();
            bitmapRect.right = bitmapRect.left + viewWidth;
            bitmapRect.bottom = bitmapRect.top + viewHeight;
            bitmapWidth = Math.round(bitmapRect.width());
            bitmapHeight = Math.round(bitmapRect.height());
        } else {
            getBaseBitmap();
            this.bitmapRect = imageViewTouch.getBitmapRect();
            if (bitmapRect != null) {
                bitmapWidth = Math.round(bitmapRect.width());
                bitmapHeight = Math.round(bitmapRect.height());
            }
        }
        // viewRect is reset to the picture rectangle, so every rebuild drops any zoom or pan.
        if (viewRect != null && bitmapRect != null) {
            viewRect.set(bitmapRect);
        }
        if (baseBitmap == null) {
            return null;
        }

        // A new bitmap is made on each call; mosaicCanvas is reused and pointed at it.
        Bitmap b = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        if (mosaicCanvas == null) {
            mosaicCanvas = new Canvas(b);
        } else {
            mosaicCanvas.setBitmap(b);
        }
        // Edge cells are cut off at the bitmap border: width 100 with 7px cells gives ceil(100 /
        // 7) = 15 columns, the last running from 98 to 100.
        final int cellCountX = (int) Math.ceil(bitmapWidth * 1f / mosaicCellSize);
        final int cellCountY = (int) Math.ceil(bitmapHeight * 1f / mosaicCellSize);
        final Paint p = new Paint();
        p.setAntiAlias(true);
        final Rect r = new Rect();
        pixels = new int[bitmapWidth * bitmapHeight];
        try {
            baseBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        } catch (Exception e) {

        }

        for (int x = 0; x < cellCountX; ++x)
            for (int y = 0; y < cellCountY; ++y) {
                // 取每个格子左上角像素的颜色
                final int startX = mosaicCellSize * x, startY = mosaicCellSize * y;
                final int endX = startX + mosaicCellSize > bitmapWidth ?
                        bitmapWidth :
                        startX + mosaicCellSize;
                final int endY = startY + mosaicCellSize > bitmapHeight ?
                        bitmapHeight :
                        startY + mosaicCellSize;

                int pixel = baseBitmap.getPixel(startX, startY);
                r.set(startX, startY, endX, endY);
                p.setColor(pixel);
                mosaicCanvas.drawRect(r, p);
            }
        mosaicCanvas.save();
        return b;
    }
}
