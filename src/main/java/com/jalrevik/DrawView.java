/*
 * Provides a touch-driven editor over a bitmap that erases pixels with a brush, restores them from
 * a saved source, or clears colour-matched pixels inside or outside a drawn lasso. Touch events
 * build paths, onDraw previews them over currentBitmap, and commitStroke bakes each finished
 * stroke into a new bitmap that becomes current and is pushed onto undoHistory, capped at ten
 * entries. Auto-clear fills run on a FloodFillTask and report back through the same history, and
 * floodReady lets only one fill run at a time. An optional magnifier popup shows a square crop of
 * the view under the finger and moves to the opposite top corner when the finger reaches it.
 */
package com.jalrevik;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class DrawView extends View {
    ImageView autoClearButton;
    TextView autoClearLabel;
    private int bitmapHeight;
    private int bitmapWidth;
    private PopupWindow magnifierPopup;
    private ImageView magnifierImage;
    private Bitmap snapshotBitmap;
    DrawViewAction currentAction;
    /**
     * The bitmap shown and edited; each committed stroke or fill replaces it with a new bitmap
     * instead of drawing into it.
     */
    Bitmap currentBitmap;
    private FloodFillTask floodTask;
    private float lastX;
    private float lastY;
    /**
     * Cleared, with its button disabled, on every touch down, so any new edit discards the redo
     * states.
     */
    ArrayList<Bitmap> redoHistory;
    TextView redoLabel;
    ImageView redoButton;
    /**
     * Pixels that repair strokes bring back; refreshed from currentBitmap on each resize, so a
     * repair restores the image as it was at that point.
     */
    Bitmap repairSource;
    public int screenWidth;
    private View magnifierView;
    private Bitmap magnifierBitmap;
    private int viewHeight;
    TextView undoLabel;
    /**
     * Each committed state is appended; once the size passes ten, the oldest entry is recycled and
     * removed.
     */
    ArrayList<Bitmap> undoHistory;
    ImageView undoButton;
    View loadingView;
    private int viewWidth;
    private Paint erasePaint;
    private Paint repairPaint;
    private Paint repairPreviewPaint;
    private Paint dashPaint;
    /**
     * While true, auto-clear touches draw a new lasso instead of filling; commitStroke and
     * setAction set it false.
     */
    boolean selectingArea;
    /**
     * Set once the lasso has been joined back to its start, which makes onDraw clip the dashed
     * outline to the lasso.
     */
    private boolean selectionClosed;
    /**
     * Per-channel colour distance, with open bounds, within which a pixel counts as matching the
     * touched pixel during a fill.
     */
    float tolerance;
    /**
     * Lasso outline for auto-clear; it is also turned into a Region for the inside/outside test,
     * both in touch handling and in floodFill.
     */
    Path autoPath;
    private Path manualPath;
    /**
     * repairPath shapes the restored pixels on commit, while repairMaskPath carries the same
     * stroke only for the on-screen preview, so the preview can be cleared before the view is
     * rendered into the result.
     */
    private Path repairPath;
    private Path repairMaskPath;
    private int screenHeight;
    private float startX;
    private float startY;
    /**
     * Side of the square magnifier crop: one sixth of the screen height, the same as the popup
     * size.
     */
    private int cropSize;
    Activity activity;
    /**
     * Gate that allows one fill at a time; it is cleared when a fill is requested and set again
     * when the fill finishes or is cancelled.
     */
    private boolean floodReady;
    /**
     * Set on each auto-clear touch down to whether the touched point lay inside the lasso, which
     * decides which side floodFill clears.
     */
    private boolean insideRegion;
    /**
     * Offset of the dashes along the lasso, advanced by the animation handler.
     */
    private int dashPhase = 1;
    public boolean magnifierEnabled;
    /**
     * Guard flags for the magnifier corner swap, so the popup is dismissed only when the finger
     * first enters a corner; both are reset on touch up.
     */
    private boolean leftShown = true;
    private boolean rightShown = true;

    /**
     * Animates the lasso outline: each message shifts the dash offset by five, rebuilds the dash
     * effect, redraws and reposts itself after 50 ms, so the dashes crawl until message 0 is
     * removed, as setAction does when leaving auto-clear.
     */
    Handler dashHandler = new Handler() {
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (dashPhase == 150) {
                dashPhase = 1;
            }
            dashPhase += 5;
            DrawView.this.dashPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 30.0F}, (float) dashPhase));
            DrawView.this.invalidate();
            dashHandler.sendEmptyMessageDelayed(0, 50);
        }
    };

    /**
     * Runs a colour-match clear off the UI thread and holds the view only weakly; its input is the
     * touched point as two Integers, x then y.
     */
    static final class FloodFillTask extends AsyncTask {
        private WeakReference<DrawView> drawViewRef;

        FloodFillTask(DrawView draw) {
            this.drawViewRef = new WeakReference<>(draw);
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            drawViewRef.get().floodReady = false;
            // The loading indicator stays visible until onPostExecute or cancelFill hides it.
            drawViewRef.get().loadingView.setVisibility(View.VISIBLE);
        }

        protected final Object doInBackground(Object[] drawvoid) {
            return floodFill((Integer[]) drawvoid);
        }

        protected final void onPostExecute(Object aBitmap) {

            Bitmap result = (Bitmap) aBitmap;

            super.onPostExecute(result);
            // The result becomes both the new current state and an undo entry; after an allocation
            // failure it is the unchanged current bitmap.
            drawViewRef.get().undoHistory.add(result);
            drawViewRef.get().currentBitmap = result;
            drawViewRef.get().undoButton.setEnabled(true);
            drawViewRef.get().loadingView.setVisibility(View.INVISIBLE);
            drawViewRef.get().undoLabel.setTextColor(Color.WHITE);
            drawViewRef.get().invalidate();
            // Caps the undo history at ten bitmaps. The evicted oldest bitmap is recycled first
            // because nothing else references it once it is removed.
            if (drawViewRef.get().undoHistory.size() > 10) {
                drawViewRef.get().undoHistory.get(0).recycle();
                drawViewRef.get().undoHistory.remove(0);
                // After the removal exactly ten entries remain; they are copied out and added back
                // in the same order, so the list keeps the same contents.
                ArrayList arraylist = new ArrayList();
                arraylist.add(drawViewRef.get().undoHistory.get(0));
                arraylist.add(drawViewRef.get().undoHistory.get(1));
                arraylist.add(drawViewRef.get().undoHistory.get(2));
                arraylist.add(drawViewRef.get().undoHistory.get(3));
                arraylist.add(drawViewRef.get().undoHistory.get(4));
                arraylist.add(drawViewRef.get().undoHistory.get(5));
                arraylist.add(drawViewRef.get().undoHistory.get(6));
                arraylist.add(drawViewRef.get().undoHistory.get(7));
                arraylist.add(drawViewRef.get().undoHistory.get(8));
                arraylist.add(drawViewRef.get().undoHistory.get(9));
                drawViewRef.get().undoHistory.clear();
                for (Object aArraylist : arraylist) {
                    drawViewRef.get().undoHistory.add((Bitmap) aArraylist);
                }
            }
            // Re-opens the gate so the next auto-clear touch can start a fill.
            drawViewRef.get().floodReady = true;
        }

        // Clears every pixel in a band around the touched row whose channels lie within the
        // tolerance of the touched pixel, either inside or outside the selected area.
        private Bitmap floodFill(Integer[] integers) {
            try {
                int y;
                int index;
                Bitmap currentBitmap = drawViewRef.get().currentBitmap;
                // The scanned band reaches 100 dp above and below the touched row. Example: if
                // dp2px(100) is 300 px and the touch is at row 200, start is -100 and is clamped
                // to 0, and limit is 500 unless the bitmap is shorter.
                int start = integers[1] - com.blankj.utilcode.util.ConvertUtils.dp2px(100.0F);
                if (start <= 0) {
                    start = 0;
                }
                int limit = integers[1] + com.blankj.utilcode.util.ConvertUtils.dp2px(100.0F);
                // Clamping limit to the height keeps the exclusive loop bound inside the bitmap.
                if (limit >= currentBitmap.getHeight()) {
                    limit = currentBitmap.getHeight();
                }
                // The reference colour is read at the touched point, which must lie inside the
                // bitmap or getPixel throws.
                final int pixel = currentBitmap.getPixel(integers[0], integers[1]);
                int width = currentBitmap.getWidth();
                int height = currentBitmap.getHeight();
                // All pixels are copied out once, so the scan reads and writes an int array
                // instead of calling getPixel for each pixel.
                final int[] pixels = new int[(width * height)];
                currentBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                final int alpha = Color.alpha(pixel);
                final int red = Color.red(pixel);
                final int green = Color.green(pixel);
                final int blue = Color.blue(pixel);

                // The lasso is turned into a Region clipped to the bitmap bounds so contains can
                // be tested for each pixel.
                final Region region = new Region();
                region.setPath(drawViewRef.get().autoPath, new Region(0, 0, width, height));

                for (y = start; y < limit; y++) {
                    for (int x = 0; x < width; x++) {
                        index = (y * width) + x;
                        final int pixel2 = pixels[index];
                        final int alpha2 = Color.alpha(pixel2);
                        final int red2 = Color.red(pixel2);
                        final int green2 = Color.green(pixel2);
                        final int blue2 = Color.blue(pixel2);
                        // Matching uses open bounds on every channel: with tolerance 25 and a
                        // touched red of 200, reds from 176 to 224 match, while 175 and 225 do
                        // not.
                        if (drawViewRef.get().insideRegion) {
                            if (region.contains(x, y) && alpha - ((float) drawViewRef.get().tolerance) < ((float) alpha2) && ((float) alpha2) < ((float) drawViewRef.get().tolerance) + alpha && red - ((float) drawViewRef.get().tolerance) < ((float) red2) && ((float) red2) < ((float) drawViewRef.get().tolerance) + red && green - ((float) drawViewRef.get().tolerance) < ((float) green2) && ((float) green2) < ((float) drawViewRef.get().tolerance) + green && blue - ((float) drawViewRef.get().tolerance) < ((float) blue2) && ((float) blue2) < ((float) drawViewRef.get().tolerance) + blue) {
                                // Zero is fully transparent, so the pixel is cleared.
                                pixels[index] = 0;
                            }
                        } else if (!region.contains(x, y) && alpha - ((float) drawViewRef.get().tolerance) < ((float) alpha2) && ((float) alpha2) < ((float) drawViewRef.get().tolerance) + alpha && red - ((float) drawViewRef.get().tolerance) < ((float) red2) && ((float) red2) < ((float) drawViewRef.get().tolerance) + red && green - ((float) drawViewRef.get().tolerance) < ((float) green2) && ((float) green2) < ((float) drawViewRef.get().tolerance) + green && blue - ((float) drawViewRef.get().tolerance) < ((float) blue2) && ((float) blue2) < ((float) drawViewRef.get().tolerance) + blue) {
                            pixels[index] = 0;
                        }
                    }
                }
                // The edited pixels go into a new ARGB_4444 bitmap; the source bitmap is not
                // written.
                final Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return createBitmap;
            } catch (OutOfMemoryError e) {
                // On allocation failure the current bitmap itself is returned, so the fill has no
                // visible effect.
                return drawViewRef.get().currentBitmap;
            }
        }
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        undoHistory = new ArrayList();
        redoHistory = new ArrayList();
        // Starting tolerance is 25 per channel, and floodReady starts true so the first auto-clear
        // touch can fill.
        tolerance = 25f;
        floodReady = true;
        manualPath = new Path();
        repairPath = new Path();
        repairMaskPath = new Path();
        autoPath = new Path();
        // The eraser uses DST_OUT, so its strokes remove alpha from whatever lies beneath them;
        // the repair paint is plain until commitStroke briefly gives it SRC_IN, and the preview
        // and dash paints draw in a fixed colour, the dash paint at 10 px.
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setDither(true);
        erasePaint.setColor(Color.BLACK);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        repairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        repairPaint.setDither(true);
        repairPaint.setColor(Color.BLACK);
        repairPaint.setStyle(Paint.Style.STROKE);
        repairPaint.setStrokeJoin(Paint.Join.ROUND);
        repairPaint.setStrokeCap(Paint.Cap.ROUND);
        repairPreviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        repairPreviewPaint.setDither(true);
        repairPreviewPaint.setColor(-16711936);
        repairPreviewPaint.setStyle(Paint.Style.STROKE);
        repairPreviewPaint.setStrokeJoin(Paint.Join.ROUND);
        repairPreviewPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setDither(true);
        dashPaint.setColor(-16711936);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 30.0F}, 1.0F));
        dashPaint.setStrokeWidth(10.0F);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // The crop side and the popup side are both one sixth of the screen height.
        cropSize = screenHeight / 6;
        // The magnifier layout is inflated once here and reused by the popup.
        magnifierView = LayoutInflater.from(context).inflate(R.layout.magnifier_popuwindow, null);
        magnifierImage = (ImageView) magnifierView.findViewById(R.id.iv_magnifier);
    }

    /**
     * Replaces the magnifier bitmap with a crop of the given region and recycles the previous one;
     * the region must lie inside the source or createBitmap throws.
     */
    private Bitmap cropBitmap(Bitmap currentBitmap, int x, int y, int width, int height) {
        if (magnifierBitmap != null) {
            magnifierBitmap.recycle();
        }
        magnifierBitmap = Bitmap.createBitmap(currentBitmap, x, y, width, height);
        return magnifierBitmap;
    }

    /**
     * Scales currentBitmap to the given size and refreshes every stored dimension; it does nothing
     * for non-positive sizes or when no bitmap is loaded yet.
     */
    final void resizeBitmap(int newWidth, int newHeight) {
        if (newWidth > 0 && newHeight > 0 && currentBitmap != null) {
            currentBitmap = BitmapUtils.scaleBitmap(currentBitmap, newWidth, newHeight);
            // Keeps transparency on the scaled result so erased pixels stay clear.
            currentBitmap.setHasAlpha(true);
            viewWidth = currentBitmap.getWidth();
            viewHeight = currentBitmap.getHeight();
            bitmapWidth = currentBitmap.getWidth();
            bitmapHeight = currentBitmap.getHeight();
            // The repair source is refreshed from the scaled bitmap so repair strokes line up with
            // it.
            repairSource = Bitmap.createBitmap(currentBitmap);
            invalidate();
        }
    }

    /**
     * Creates the popup lazily on first use, then shows it at horizontal offset i just below the
     * activity's top bar; activity must be a CutOutActivity for the cast.
     */
    private void showMagnifier(int i) {
        if (magnifierPopup == null) {
            magnifierPopup = new PopupWindow(magnifierView, screenHeight / 6, screenHeight / 6, false);
            magnifierView.measure(0, 0);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.more_dialog_background_big_white);
            magnifierPopup.setBackgroundDrawable(drawable);
        }
        if (magnifierBitmap != null) {
            magnifierImage.setImageBitmap(magnifierBitmap);
        }
        magnifierPopup.showAtLocation(((CutOutActivity) activity).topBar, 0, i, ((CutOutActivity) activity).topBar.getHeight());
    }

    /**
     * Leaving auto-clear drops the lasso, disables its button and stops the dash animation;
     * switching to auto-clear changes only currentAction.
     */
    public final void setAction(DrawViewAction drawaction) {
        currentAction = drawaction;
        if (currentAction != DrawViewAction.AUTO_CLEAR) {
            selectingArea = false;
            autoClearButton.setEnabled(false);
            autoClearLabel.setTextColor(-11776948);
            autoPath.reset();
            invalidate();
            dashHandler.removeMessages(0);
        }
    }

    /**
     * Each paint is replaced by a copy that keeps its colour, style and transfer mode and takes
     * the new stroke width; the dash paint keeps its fixed width.
     */
    public final void setBrushSize(int i) {
        erasePaint = new Paint(this.erasePaint);
        erasePaint.setStrokeWidth((float) i);
        repairPaint = new Paint(this.repairPaint);
        repairPaint.setStrokeWidth((float) i);
        repairPreviewPaint = new Paint(this.repairPreviewPaint);
        repairPreviewPaint.setStrokeWidth((float) i);
    }

    public enum DrawViewAction {
        AUTO_CLEAR,
        MANUAL_CLEAR,
        REPAIR_CLEAR,
        ZOOM
    }


    /**
     * A cancelled AsyncTask skips onPostExecute, so the gate and the loading view are reset here;
     * without this, auto-clear would stay blocked.
     */
    public final void cancelFill() {
        loadingView.setVisibility(View.INVISIBLE);
        if (floodTask != null) {
            floodTask.cancel(true);
            floodTask = null;
        }
        floodReady = true;
    }

    /**
     * Fitting the bitmap to each new view size keeps touch coordinates and bitmap pixels one to
     * one.
     */
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        resizeBitmap(width, height);
    }

    /**
     * Draws the bitmap at the origin and, for the active mode, the pending stroke on top; nothing
     * is drawn once the bitmap is recycled.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, null);
            if (currentAction == DrawViewAction.MANUAL_CLEAR) {
                // The eraser stroke previews the removal through DST_OUT against the bitmap just
                // drawn.
                canvas.drawPath(manualPath, erasePaint);
            }
            if (currentAction == DrawViewAction.REPAIR_CLEAR) {
                canvas.drawPath(repairMaskPath, repairPreviewPaint);
            }
            if (currentAction == DrawViewAction.AUTO_CLEAR) {
                // Once the lasso is closed, clipping to it hides the outer half of the stroke, so
                // the dashes sit inside the selection.
                if (selectionClosed) {
                    canvas.save();
                    canvas.clipPath(autoPath);
                    canvas.drawPath(autoPath, dashPaint);
                    canvas.restore();
                } else {
                    canvas.drawPath(autoPath, dashPaint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Bakes the finished gesture into a new state: manual and repair strokes produce a new
     * currentBitmap and undo entry, while an auto-clear lasso is closed and animated without
     * changing pixels.
     */
    private void commitStroke() {

        Bitmap createBitmap;

        if (currentAction == DrawViewAction.MANUAL_CLEAR) {
            // Extends the stroke to the last recorded point, then renders the whole view, bitmap
            // plus eraser preview, into an offscreen bitmap so the erasure becomes real pixels.
            manualPath.lineTo(lastX, lastY);
            Bitmap createBitmap2 = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
            draw(new Canvas(createBitmap2));
            // History and currentBitmap get separate bitmaps, so recycling one later never affects
            // the other; the render target itself is then recycled.
            undoHistory.add(Bitmap.createBitmap(createBitmap2));
            currentBitmap = Bitmap.createBitmap(createBitmap2);
            createBitmap2.recycle();
            // Clearing the path stops onDraw from drawing the stroke again over the baked result.
            manualPath.reset();
            undoButton.setEnabled(true);
            undoLabel.setTextColor(Color.WHITE);
            if (undoHistory.size() > 10) {
                undoHistory.get(0).recycle();
                undoHistory.remove(0);
                ArrayList arraylist = new ArrayList();
                arraylist.add(undoHistory.get(0));
                arraylist.add(undoHistory.get(1));
                arraylist.add(undoHistory.get(2));
                arraylist.add(undoHistory.get(3));
                arraylist.add(undoHistory.get(4));
                arraylist.add(undoHistory.get(5));
                arraylist.add(undoHistory.get(6));
                arraylist.add(undoHistory.get(7));
                arraylist.add(undoHistory.get(8));
                arraylist.add(undoHistory.get(9));
                undoHistory.clear();
                for (Object add : arraylist) {
                    undoHistory.add((Bitmap) add);
                }
            }
        } else if (currentAction == DrawViewAction.REPAIR_CLEAR) {
            repairPath.lineTo(lastX, lastY);
            repairMaskPath.lineTo(lastX, lastY);
            // The preview path is cleared before the view is rendered below, so its colour does
            // not end up in the committed image.
            repairMaskPath.reset();
            createBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(createBitmap);
            // The stroke is drawn on a blank bitmap and repairSource is drawn over it with SRC_IN,
            // which keeps source pixels only where the stroke painted.
            canvas.drawPath(repairPath, repairPaint);
            repairPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(repairSource, 0.0f, 0.0f, repairPaint);
            // The transfer mode is removed again so the shared paint draws normally for later
            // strokes.
            repairPaint.setXfermode(null);
            Bitmap createBitmap2 = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
            draw(new Canvas(createBitmap2));
            Bitmap createBitmap3 = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas2 = new Canvas(createBitmap3);
            // The current view goes underneath and the restored pixels go on top, giving the new
            // state.
            canvas2.drawBitmap(createBitmap2, 0.0f, 0.0f, null);
            canvas2.drawBitmap(createBitmap, 0.0f, 0.0f, null);
            undoHistory.add(Bitmap.createBitmap(createBitmap3));
            currentBitmap = Bitmap.createBitmap(createBitmap3);
            createBitmap.recycle();
            createBitmap2.recycle();
            createBitmap3.recycle();
            repairPath.reset();
            undoButton.setEnabled(true);
            undoLabel.setTextColor(Color.WHITE);
            if (undoHistory.size() > 10) {
                undoHistory.get(0).recycle();
                undoHistory.remove(0);
                ArrayList arraylist2 = new ArrayList();
                arraylist2.add(undoHistory.get(0));
                arraylist2.add(undoHistory.get(1));
                arraylist2.add(undoHistory.get(2));
                arraylist2.add(undoHistory.get(3));
                arraylist2.add(undoHistory.get(4));
                arraylist2.add(undoHistory.get(5));
                arraylist2.add(undoHistory.get(6));
                arraylist2.add(undoHistory.get(7));
                arraylist2.add(undoHistory.get(8));
                arraylist2.add(undoHistory.get(9));
                undoHistory.clear();
                for (Object add2 : arraylist2) {
                    undoHistory.add((Bitmap) add2);
                }
            }
        } else if (currentAction == DrawViewAction.AUTO_CLEAR && selectingArea) {
            // Closing the lasso joins the last point and then the start point; selectingArea goes
            // false so the next touch fills instead of redrawing.
            selectionClosed = true;
            autoPath.lineTo(lastX, lastY);
            autoPath.lineTo(startX, startY);
            selectingArea = false;
            autoClearButton.setEnabled(false);
            autoClearLabel.setTextColor(-11776948);
            // Starts the dash animation loop.
            dashHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Handles touches only when a bitmap is loaded and the mode is not ZOOM; in any other case,
     * and for actions other than down, move and up, the default handling applies.
     */
    public boolean onTouchEvent(MotionEvent touchevent) {
        Region region;
        int x;
        int y;

        if (this.currentBitmap != null && this.currentAction != DrawViewAction.ZOOM) {
            switch (touchevent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x2 = touchevent.getX();
                    float y2 = touchevent.getY();
                    lastX = x2;
                    lastY = y2;
                    // Any new touch invalidates the redo states.
                    redoHistory.clear();
                    redoButton.setEnabled(false);
                    redoLabel.setTextColor(-11776948);
                    redoLabel.setText("Redo");
                    if (currentAction == DrawViewAction.AUTO_CLEAR) {
                        if (selectingArea) {
                            // Starting a lasso discards the old one and records its start point so
                            // the lasso can be closed later.
                            autoPath.reset();
                            invalidate();
                            selectionClosed = false;
                            startX = x2;
                            startY = y2;
                            autoPath.moveTo(x2, y2);
                        } else {
                            // The touch point is tested against the lasso to decide which side the
                            // fill clears.
                            region = new Region();
                            region.setPath(autoPath, new Region(0, 0, bitmapWidth, bitmapHeight));
                            x = (int) x2;
                            y = (int) y2;
                            if (region.contains(x, y)) {
                                insideRegion = true;
                            } else {
                                insideRegion = false;
                            }
                            // Touches made while a fill is running are ignored; each fill uses a
                            // fresh task, because an AsyncTask can execute only once, and any
                            // previous task is cancelled first.
                            if (floodReady) {
                                floodReady = false;
                                if (floodTask == null) {
                                    floodTask = new FloodFillTask(this);
                                    floodTask.execute(new Integer[]{Integer.valueOf(x), Integer.valueOf(y)});
                                } else {
                                    floodTask.cancel(true);
                                    floodTask = null;
                                    floodTask = new FloodFillTask(this);
                                    floodTask.execute(new Integer[]{Integer.valueOf(x), Integer.valueOf(y)});
                                }
                            }
                        }
                    } else if (currentAction == DrawViewAction.REPAIR_CLEAR) {
                        repairPath.moveTo(x2, y2);
                        repairMaskPath.moveTo(x2, y2);
                    } else {
                        manualPath.moveTo(x2, y2);
                    }
                    invalidate();
                    int rawX = (int) touchevent.getX();
                    int rawY = (int) touchevent.getY();
                    if (this.magnifierEnabled) {
                        int y3;
                        Bitmap captureDrawing = captureDrawing();
                        // Crop origin is centred on the touch and clamped to the bitmap bounds.
                        int magnifierSize = rawX - this.cropSize / 2;
                        if (magnifierSize <= 0) {
                            y = 0;
                        } else {
                            // Example: with viewWidth 1080, cropSize 320 and touch x 1000, the
                            // offset is 840; 1080 - 840 = 240 is within 320, so the origin becomes
                            // 760 and the crop ends at the right edge.
                            y = this.viewWidth - magnifierSize;
                            int magnifierSize2 = cropSize;
                            if (y <= magnifierSize2) {
                                y = this.viewWidth - magnifierSize2;
                            } else {
                                y = magnifierSize;
                            }
                        }
                        // The vertical origin is clamped the same way against viewHeight.
                        magnifierSize = rawY - this.cropSize / 2;
                        if (magnifierSize <= 0) {
                            y3 = 0;
                        } else {
                            y3 = this.viewHeight - magnifierSize;
                            int size = cropSize;
                            if (y3 <= size) {
                                y3 = this.viewHeight - size;
                            } else {
                                y3 = magnifierSize;
                            }
                        }
                        cropBitmap(captureDrawing, y, y3, cropSize, cropSize);
                        // Touch down always shows the popup at the left.
                        showMagnifier(0);
                    }

                    return true;

                case MotionEvent.ACTION_UP:
                    try {
                        // An allocation failure while committing is swallowed, so the gesture
                        // still ends and the magnifier is still closed.
                        commitStroke();
                        invalidate();
                    } catch (OutOfMemoryError e) {
                    }

                    if (magnifierPopup != null && magnifierPopup.isShowing()) {
                        // Both corner flags are reset so the next gesture starts from the left
                        // position.
                        leftShown = true;
                        rightShown = true;
                        magnifierPopup.dismiss();
                    }

                    return true;

                case MotionEvent.ACTION_MOVE:
                    float x3 = touchevent.getX();
                    float y4 = touchevent.getY();
                    if (currentAction == DrawViewAction.MANUAL_CLEAR) {
                        float abs = Math.abs(x3 - lastX);
                        float abs2 = Math.abs(y4 - lastY);
                        // Moves under 4 px on both axes are skipped. Otherwise the curve uses the
                        // last point as control and the midpoint as end: from (100,100) to
                        // (110,104) it ends at (105,102), which smooths the stroke.
                        if (abs >= 4.0f || abs2 >= 4.0f) {
                            manualPath.quadTo(lastX, lastY, (lastX + x3) / 2.0f, (lastY + y4) / 2.0f);
                            lastX = x3;
                            lastY = y4;
                        }
                    } else if (currentAction == DrawViewAction.REPAIR_CLEAR) {
                        float abs3 = Math.abs(x3 - lastX);
                        float abs4 = Math.abs(y4 - lastY);
                        if (abs3 >= 4.0f || abs4 >= 4.0f) {
                            repairPath.quadTo(lastX, lastY, (lastX + x3) / 2.0f, (lastY + y4) / 2.0f);
                            // Both repair paths get the same segment so the preview and the result
                            // match.
                            repairMaskPath.quadTo(lastX, lastY, (lastX + x3) / 2.0f, (lastY + y4) / 2.0f);
                            lastX = x3;
                            lastY = y4;
                        }
                    } else if (currentAction == DrawViewAction.AUTO_CLEAR && selectingArea) {
                        float abs5 = Math.abs(x3 - lastX);
                        float abs6 = Math.abs(y4 - lastY);
                        if (abs5 >= 4.0f || abs6 >= 4.0f) {
                            autoPath.quadTo(lastX, lastY, (lastX + x3) / 2.0f, (lastY + y4) / 2.0f);
                            lastX = x3;
                            lastY = y4;
                        }
                    }
                    invalidate();
                    int rawX3 = (int) touchevent.getX();
                    int rawY3 = (int) touchevent.getY();
                    // Same crop as on touch down, recomputed for the new position.
                    if (this.magnifierEnabled) {
                        int y5;
                        Bitmap captureDrawing2 = captureDrawing();
                        int magnifierSize3 = rawX3 - cropSize / 2;
                        if (magnifierSize3 <= 0) {
                            y = 0;
                        } else {
                            y = this.viewWidth - magnifierSize3;
                            int size = cropSize;
                            if (y <= size) {
                                y = this.viewWidth - size;
                            } else {
                                y = magnifierSize3;
                            }
                        }
                        int magnifierSize4 = rawY3 - this.cropSize / 2;
                        if (magnifierSize4 <= 0) {
                            y5 = 0;
                        } else {
                            y5 = this.viewHeight - magnifierSize4;
                            int size = cropSize;
                            if (y5 <= size) {
                                y5 = this.viewHeight - size;
                            } else {
                                y5 = magnifierSize4;
                            }
                        }
                        cropBitmap(captureDrawing2, y, y5, this.cropSize, this.cropSize);
                        // Move the magnifier to the opposite corner when the finger reaches it.
                        if (rawX3 < screenHeight / 6 && rawY3 < screenHeight / 6) {
                            // The flag makes only the first move into the corner dismiss the
                            // popup; later moves just show it again at the right.
                            if (leftShown) {
                                leftShown = false;
                                rightShown = true;
                                if (magnifierPopup != null && this.magnifierPopup.isShowing()) {
                                    this.magnifierPopup.dismiss();
                                }
                            }
                            // This offset puts the popup's right edge at the screen's right edge.
                            showMagnifier(screenWidth - screenHeight / 6);
                        }
                        // The right-corner test uses the view width and the same square side, and
                        // sends the popup back to the left.
                        if (rawX3 > viewWidth - screenHeight / 6 && rawY3 < screenHeight / 6) {
                            if (rightShown) {
                                rightShown = false;
                                leftShown = true;
                                if (magnifierPopup != null && magnifierPopup.isShowing()) {
                                    magnifierPopup.dismiss();
                                }
                            }
                            showMagnifier(0);
                        }
                        // Refreshes the image with the crop just taken.
                        magnifierImage.setImageBitmap(magnifierBitmap);
                    }

                    return true;
            }
        } else {
            return super.onTouchEvent(touchevent);
        }

        return super.onTouchEvent(touchevent);
    }

    /**
     * Renders the view into a new snapshot and recycles the previous snapshot first.
     */
    private Bitmap captureDrawing() {
        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
        }
        snapshotBitmap = CutOutActivity.viewToBitmap(this);
        return snapshotBitmap;
    }
}
