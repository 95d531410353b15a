/*
 * Runs the photo cut-out editor. It loads the image passed as a Uri in the CUTOUT_EXTRA_SOURCE
 * extra, turns it upright by its Exif orientation and hands it to a DrawView, where the user
 * erases, repairs or auto-selects areas and then saves. Nearly all editing state lives in the
 * DrawView: onCreate wires the toolbar widgets into DrawView fields, and the click handlers write
 * DrawView fields (action, magnifier, tolerance, brush size, history lists) directly. The move,
 * auto, manual and repair buttons act as a radio group tracked by their activated flags, while the
 * zoom button toggles the magnifier on top of manual or repair. Saving reads the DrawView drawing
 * cache, can add a colored border, and passes the bitmap to SaveImageTask.
 */
package com.jalrevik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.UriUtils;
import com.jalrevik.DrawView.DrawViewAction;
import com.jalrevik.gesture.Settings;
import com.jalrevik.gesture.views.animator.GestureView;

import java.io.File;
import java.io.IOException;

public class CutOutActivity extends AppCompatActivity {

    /**
     * 当前编辑状态 自动
     */
    LinearLayout autoExcludeLayout;
    ImageView autoExcludeBtn;
    TextView autoExcludeText;

    /**
     * loadingModal 加载框
     */
    public FrameLayout loadingModal;

    /**
     * topBar 顶部工具栏
     */
    public FrameLayout topBar;

    /**
     * 控件：画板
     */
    GestureView gestureView;
    /**
     * Holds nearly all editing state. The handlers below read and write its fields (currentBitmap,
     * undoHistory, redoHistory, tolerance, selectingArea, magnifierEnabled) directly, and onCreate
     * gives it the toolbar widgets, which it then updates as well.
     */
    DrawView drawView;
    /**
     * Container of the size/threshold slider; every mode shows it except move, which hides it.
     */
    LinearLayout paintSizeLayout;
    private ImageView backBtn;
    private ImageView saveBtn;

    /**
     * 撤销按钮
     */
    private LinearLayout undoLayout;
    private LinearLayout redoLayout;
    /**
     * These undo and redo buttons and labels are also handed to DrawView, and both sides switch
     * them between enabled with white text and disabled with the inactive color -11776948.
     */
    private ImageView undoBtn;
    private ImageView redoBtn;
    private TextView undoText;
    private TextView redoText;

    /**
     * 画笔控制
     */
    SeekBar paintSeekBar;
    /**
     * Caption of the shared slider, switched between "Threshold", "Manual Size" and "Repair Size",
     * because the same seek bar drives the auto tolerance in one mode and the brush size in the
     * others.
     */
    TextView paintText;

    /**
     * 编辑模式布局
     */
    private LinearLayout manualLayout;
    private LinearLayout autoLayout;
    private LinearLayout zoomLayout;
    private LinearLayout repairLayout;
    private LinearLayout moveLayout;
    /**
     * The activated flags of moveBtn, autoBtn, manualBtn and repairBtn mark the single current
     * mode. zoomBtn's activated flag instead marks whether the magnifier is on, and it can be
     * active together with manual or repair.
     */
    ImageView moveBtn;
    ImageView autoBtn;
    ImageView manualBtn;
    ImageView repairBtn;
    ImageView zoomBtn;
    TextView moveText;
    TextView autoText;
    TextView manualText;
    TextView repairText;
    TextView zoomText;


    /**
     * Lets other code in the app close this editor by sending a local broadcast with action
     * "receiver_finish". It finishes with the same exit animation as the back button, and it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("receiver_finish")) {
                    CutOutActivity.this.finish();
                    CutOutActivity.this.overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_cutout);

        topBar = findViewById(R.id.top_bar);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        // Registered through LocalBroadcastManager, so it only receives broadcasts sent through
        // that same manager inside this app, not system-wide ones.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        FrameLayout drawViewLayout = findViewById(R.id.drawViewLayout);
        // The draw area paints its own DrawViewBackground, which is why the window background can
        // be dropped at the end of onCreate.
        drawViewLayout.setBackground(DrawViewBackground.create());
        drawView = findViewById(R.id.drawView);

        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Leaving through this button cancels any fill first, exactly as the hardware back
                // key does in onKeyDown.
                drawView.cancelFill();
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });


        /**
         * 保存按钮事件
         */
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The loading overlay doubles as a busy flag: while it is visible, taps on save
                // are ignored entirely.
                if (CutOutActivity.this.loadingModal.getVisibility() != View.VISIBLE) {
                    CutOutActivity.this.drawView.cancelFill();
                    // Before the drawing cache is read, the auto-selection path is emptied, a
                    // redraw is requested and pending dashHandler messages with what 0 are
                    // removed.
                    CutOutActivity.this.drawView.autoPath.reset();
                    CutOutActivity.this.drawView.invalidate();
                    CutOutActivity.this.drawView.dashHandler.removeMessages(0);
                    SaveImageTask saveImageTask = new SaveImageTask(CutOutActivity.this);

                    Bitmap color;
                    // -1 is the sentinel for no border; any other int is used as an ARGB border
                    // color.
                    int intExtra = CutOutActivity.this.getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
                    if (intExtra != -1) {
                        // This relies on setDrawingCacheEnabled(true) from onCreate. The border
                        // path also needs the cache to be more than 45 px wide and tall, because
                        // createScaledBitmap rejects a size of 0 or less.
                        Bitmap drawingCache = CutOutActivity.this.drawView.getDrawingCache();
                        color = Bitmap.createBitmap(drawingCache.getWidth(), drawingCache.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(color);
                        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(drawingCache, drawingCache.getWidth() - 45, drawingCache.getHeight() - 45, true);
                        Paint paint = new Paint();
                        // SRC_ATOP with the border color replaces each pixel's color but keeps its
                        // alpha, so the full-size copy becomes a solid silhouette of the cutout.
                        // The shrunken original is drawn centered on top, and the silhouette shows
                        // around its edges as a colored outline.
                        paint.setColorFilter(new PorterDuffColorFilter(intExtra, PorterDuff.Mode.SRC_ATOP));
                        canvas.drawBitmap(drawingCache, 0.0f, 0.0f, paint);
                        // Centering example: a 1000x800 cache gives a 955x755 scaled copy drawn at
                        // ((1000-955)*0.5, (800-755)*0.5) = (22.5, 22.5).
                        canvas.drawBitmap(createScaledBitmap, (((float) drawingCache.getWidth()) - ((float) createScaledBitmap.getWidth())) * 0.5f, (((float) drawingCache.getHeight()) - ((float) createScaledBitmap.getHeight())) * 0.5f, null);
                    } else {
                        // With no border requested, the drawing cache bitmap itself is what gets
                        // saved.
                        color = CutOutActivity.this.drawView.getDrawingCache();
                    }
                    saveImageTask.execute(color);
                }
            }
        });

        // Undo
        undoLayout = findViewById(R.id.undo_layout);
        undoBtn = findViewById(R.id.undo_btn);
        undoText = findViewById(R.id.undo_text);
        // Disabled at launch because both histories start empty; from here on, DrawView and the
        // handlers below toggle it.
        undoBtn.setEnabled(false);
        undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CutOutActivity.this.drawView.cancelFill();
                DrawView drawView = CutOutActivity.this.drawView;
                // The last entry of undoHistory is the bitmap being shown. Undo moves it to
                // redoHistory and shows the entry below it: from [A, B] showing B, undo shows A
                // and leaves undo [A], redo [B].
                if (drawView.undoHistory.size() > 0) {
                    // With a single entry there is no earlier history bitmap, so the view falls
                    // back to repairSource. After the removal the list is empty, so undo is
                    // disabled and relabeled "Undo".
                    if (drawView.undoHistory.size() == 1) {
                        drawView.currentBitmap = drawView.repairSource;
                        drawView.redoHistory.add(drawView.undoHistory.get(drawView.undoHistory.size() - 1));
                        drawView.undoHistory.remove(drawView.undoHistory.size() - 1);
                        if (drawView.undoHistory.isEmpty()) {
                            drawView.undoButton.setEnabled(false);
                            // -11776948 is the text color used for every inactive label in this
                            // screen; white marks an available action or the current mode.
                            drawView.undoLabel.setTextColor(-11776948);
                            drawView.undoLabel.setText("Undo");
                        } else {
                            drawView.undoLabel.setTextColor(Color.WHITE);
                        }
                        drawView.redoButton.setEnabled(true);
                        drawView.redoLabel.setTextColor(Color.WHITE);
                        drawView.invalidate();
                        return;
                    }
                    drawView.currentBitmap = drawView.undoHistory.get(drawView.undoHistory.size() - 2);
                    drawView.redoHistory.add(drawView.undoHistory.get(drawView.undoHistory.size() - 1));
                    drawView.undoHistory.remove(drawView.undoHistory.size() - 1);
                    if (drawView.undoHistory.isEmpty()) {
                        drawView.undoButton.setEnabled(false);
                        drawView.undoLabel.setTextColor(-11776948);
                        drawView.undoLabel.setText("Undo");
                    } else {
                        drawView.undoLabel.setTextColor(Color.WHITE);
                    }
                    drawView.redoButton.setEnabled(true);
                    drawView.redoLabel.setTextColor(Color.WHITE);
                    drawView.invalidate();
                }
            }
        });

        // Redo
        redoLayout = findViewById(R.id.redo_layout);
        redoBtn = findViewById(R.id.redo_btn);
        redoText = findViewById(R.id.redo_text);
        redoBtn.setEnabled(false);
        redoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CutOutActivity.this.drawView.cancelFill();
                DrawView drawView = CutOutActivity.this.drawView;
                // Redo mirrors undo: the newest redoHistory bitmap becomes current and returns to
                // the top of undoHistory. After two undos from [A, B], redo holds [B, A], so the
                // first redo restores A and the second restores B.
                if (drawView.redoHistory.size() > 0) {
                    drawView.currentBitmap = drawView.redoHistory.get(drawView.redoHistory.size() - 1);
                    drawView.undoHistory.add(drawView.redoHistory.get(drawView.redoHistory.size() - 1));
                    drawView.redoHistory.remove(drawView.redoHistory.size() - 1);
                    if (drawView.redoHistory.isEmpty()) {
                        drawView.redoButton.setEnabled(false);
                        drawView.redoLabel.setTextColor(-11776948);
                        drawView.redoLabel.setText("Redo");
                    } else {
                        drawView.redoLabel.setTextColor(Color.WHITE);
                    }
                    // A redo always leaves at least one entry in undoHistory, so undo is
                    // re-enabled every time.
                    drawView.undoButton.setEnabled(true);
                    drawView.undoLabel.setTextColor(Color.WHITE);
                    drawView.invalidate();
                }
            }
        });

        // Auto Selecting
        autoExcludeLayout = findViewById(R.id.auto_exclude_layout);
        autoExcludeBtn = findViewById(R.id.auto_exclude_btn);
        // Auto selection starts off, and selectingArea stays false until the first tap on this
        // toggle.
        autoExcludeBtn.setEnabled(false);
        autoExcludeText = findViewById(R.id.auto_exclude_text);
        // DrawView gets the same button and label, so it can change the toggle's look itself.
        drawView.autoClearButton = this.autoExcludeBtn;
        drawView.autoClearLabel = this.autoExcludeText;
        autoExcludeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The auto-exclude button's enabled flag is the on/off state of auto selection. It
                // starts disabled (off), and each tap flips it along with drawView.selectingArea.
                if (!CutOutActivity.this.autoExcludeBtn.isEnabled()) {
                    // Only switching selection on cancels a running fill; switching it off leaves
                    // the fill alone.
                    CutOutActivity.this.drawView.cancelFill();
                    CutOutActivity.this.drawView.selectingArea = true;
                    CutOutActivity.this.autoExcludeBtn.setEnabled(true);
                    CutOutActivity.this.autoExcludeText.setTextColor(Color.WHITE);
                    return;
                }
                CutOutActivity.this.drawView.selectingArea = false;
                CutOutActivity.this.autoExcludeBtn.setEnabled(false);
                CutOutActivity.this.autoExcludeText.setTextColor(-11776948);
            }
        });

        // 画笔控制
        paintSeekBar = findViewById(R.id.paint_size);
        // Range 0..100, starting at 50. Wherever the value is read, 0 is replaced by 5, so the
        // brush size never reaches 0.
        paintSeekBar.setMax(100);
        paintSeekBar.setProgress(50);
        paintSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Values apply only when the finger lifts, not while dragging. In AUTO_CLEAR the
            // progress becomes the tolerance as progress/2 (50 gives 25.0, 100 gives 50.0); in
            // every other mode it is the brush size directly.
            public final void onStopTrackingTouch(SeekBar seekBar) {
                if (drawView.currentAction == DrawViewAction.AUTO_CLEAR) {
                    if (seekBar.getProgress() == 0) {
                        drawView.tolerance = 5.0f;
                    } else {
                        drawView.tolerance = seekBar.getProgress() * 1.0f / 2.0f;
                    }
                } else if (seekBar.getProgress() == 0) {
                    drawView.setBrushSize(5);
                } else {
                    drawView.setBrushSize(seekBar.getProgress());
                }
            }
        });
        paintText = findViewById(R.id.paint_text);
        gestureView = findViewById(R.id.gestureView);
        // DrawView gets its activity, the drawing cache that the save handler reads, a hardware
        // layer and the undo/redo widgets before any mode handler can run.
        drawView.activity = this;
        drawView.setDrawingCacheEnabled(true);
        drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The initial brush size is the slider's starting value, 50.
        drawView.setBrushSize(paintSeekBar.getProgress());
        drawView.undoButton = undoBtn;
        drawView.redoButton = redoBtn;
        drawView.undoLabel = undoText;
        drawView.redoLabel = redoText;
        loadingModal = findViewById(R.id.loadingModal);
        // Hidden at start; DrawView receives the same view as loadingView.
        loadingModal.setVisibility(View.GONE);
        drawView.loadingView = loadingModal;
        paintSizeLayout = findViewById(R.id.paint_size_layout);

        // Move Mode
        moveLayout = findViewById(R.id.move_layout);
        moveBtn = findViewById(R.id.move_btn);
        moveText = findViewById(R.id.move_text);
        moveBtn.setActivated(false);
        moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each mode handler does nothing if its button is already activated, so tapping
                // the current mode again changes nothing.
                if (!CutOutActivity.this.moveBtn.isActivated()) {
                    drawView.cancelFill();
                    drawView.magnifierEnabled = false;
                    // Move mode sets DrawViewAction.ZOOM and is the only mode that turns on pan,
                    // zoom and rotation in the GestureView, with zoom capped at 4.0 and no
                    // overscroll. Every other mode turns these three flags off again.
                    drawView.setAction(DrawViewAction.ZOOM);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);
                    moveBtn.setActivated(true);
                    autoBtn.setActivated(false);
                    manualBtn.setActivated(false);
                    repairBtn.setActivated(false);
                    zoomBtn.setActivated(false);
                    moveText.setTextColor(Color.WHITE);
                    autoText.setTextColor(-11776948);
                    manualText.setTextColor(-11776948);
                    repairText.setTextColor(-11776948);
                    zoomText.setTextColor(-11776948);
                    Settings settings = CutOutActivity.this.gestureView.getController().settings;
                    settings.maxZoom = 4.0f;
                    settings.doubleTapZoom = -1.0f;
                    settings.panEnabled = true;
                    settings.zoomEnabled = true;
                    settings.rotationEnabled = true;
                    settings.overscrollX = 0.0f;
                    settings.overscrollY = 0.0f;
                    settings.overzoomFactor = 2.0f;
                }
            }
        });

        // Auto Mode
        autoLayout = findViewById(R.id.auto_layout);
        autoBtn = findViewById(R.id.auto_btn);
        autoText = findViewById(R.id.auto_text);
        autoBtn.setActivated(false);
        autoLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Auto mode turns the magnifier off, shows the auto-exclude toggle and relabels
                // the slider as a threshold.
                if (!CutOutActivity.this.autoBtn.isActivated()) {
                    CutOutActivity.this.drawView.cancelFill();
                    CutOutActivity.this.drawView.magnifierEnabled = false;
                    CutOutActivity.this.drawView.setAction(DrawViewAction.AUTO_CLEAR);
                    CutOutActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                    CutOutActivity.this.autoExcludeLayout.setVisibility(View.VISIBLE);
                    CutOutActivity.this.moveBtn.setActivated(false);
                    CutOutActivity.this.autoBtn.setActivated(true);
                    CutOutActivity.this.manualBtn.setActivated(false);
                    CutOutActivity.this.repairBtn.setActivated(false);
                    CutOutActivity.this.zoomBtn.setActivated(false);
                    CutOutActivity.this.moveText.setTextColor(-11776948);
                    CutOutActivity.this.autoText.setTextColor(Color.WHITE);
                    CutOutActivity.this.manualText.setTextColor(-11776948);
                    CutOutActivity.this.repairText.setTextColor(-11776948);
                    CutOutActivity.this.zoomText.setTextColor(-11776948);
                    CutOutActivity.this.paintText.setText("Threshold");
                    CutOutActivity cutOutActivity = CutOutActivity.this;
                    Settings settings = cutOutActivity.gestureView.getController().settings;
                    settings.panEnabled = false;
                    settings.zoomEnabled = false;
                    settings.rotationEnabled = false;
                    if (cutOutActivity.paintSeekBar != null) {
                        if (cutOutActivity.paintSeekBar.getProgress() == 0) {
                            cutOutActivity.drawView.tolerance = 5.0f;
                        } else {
                            // The tolerance is applied at once as progress/3, so the default 50
                            // gives about 16.67. A later slider release in this mode recomputes it
                            // as progress/2, giving 25.0 for the same position.
                            cutOutActivity.drawView.tolerance = cutOutActivity.paintSeekBar.getProgress() * 1.0f / 3.0f;
                        }
                    }
                }
            }
        });
        manualLayout = findViewById(R.id.manual_layout);
        manualBtn = findViewById(R.id.manual_btn);
        manualText = findViewById(R.id.manual_text);
        // Manual is the starting mode, so its button begins activated. Its handler would therefore
        // skip the first tap, and the initial manual state is applied directly at the end of
        // onCreate.
        manualBtn.setActivated(true);
        manualLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (!CutOutActivity.this.manualBtn.isActivated()) {
                    CutOutActivity.this.drawView.cancelFill();
                    CutOutActivity.this.drawView.magnifierEnabled = true;
                    // Manual and repair also turn the magnifier on and activate zoomBtn. They
                    // reapply the slider value as brush size because slider releases in auto mode
                    // only changed the tolerance.
                    CutOutActivity.this.drawView.setAction(DrawViewAction.MANUAL_CLEAR);
                    CutOutActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                    CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.moveBtn.setActivated(false);
                    CutOutActivity.this.autoBtn.setActivated(false);
                    CutOutActivity.this.manualBtn.setActivated(true);
                    CutOutActivity.this.repairBtn.setActivated(false);
                    CutOutActivity.this.zoomBtn.setActivated(true);
                    CutOutActivity.this.moveText.setTextColor(-11776948);
                    CutOutActivity.this.autoText.setTextColor(-11776948);
                    CutOutActivity.this.manualText.setTextColor(Color.WHITE);
                    CutOutActivity.this.repairText.setTextColor(-11776948);
                    CutOutActivity.this.zoomText.setTextColor(Color.WHITE);
                    CutOutActivity.this.paintText.setText("Manual Size");
                    CutOutActivity cutOutActivity = CutOutActivity.this;
                    Settings settings = cutOutActivity.gestureView.getController().settings;
                    settings.panEnabled = false;
                    settings.zoomEnabled = false;
                    settings.rotationEnabled = false;
                    if (cutOutActivity.paintSeekBar != null) {
                        if (cutOutActivity.paintSeekBar.getProgress() == 0) {
                            cutOutActivity.drawView.setBrushSize(5);
                        } else {
                            cutOutActivity.drawView.setBrushSize(cutOutActivity.paintSeekBar.getProgress());
                        }
                    }
                }
            }
        });
        repairLayout = findViewById(R.id.repair_layout);
        repairBtn = findViewById(R.id.repair_btn);
        repairText = findViewById(R.id.repair_text);
        repairBtn.setActivated(false);
        repairLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (!CutOutActivity.this.repairBtn.isActivated()) {
                    CutOutActivity.this.drawView.cancelFill();
                    CutOutActivity.this.drawView.magnifierEnabled = true;
                    // Same as manual, except that DrawView gets REPAIR_CLEAR and the slider
                    // caption reads "Repair Size".
                    CutOutActivity.this.drawView.setAction(DrawViewAction.REPAIR_CLEAR);
                    CutOutActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                    CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.moveBtn.setActivated(false);
                    CutOutActivity.this.autoBtn.setActivated(false);
                    CutOutActivity.this.manualBtn.setActivated(false);
                    CutOutActivity.this.repairBtn.setActivated(true);
                    CutOutActivity.this.zoomBtn.setActivated(true);
                    CutOutActivity.this.moveText.setTextColor(-11776948);
                    CutOutActivity.this.autoText.setTextColor(-11776948);
                    CutOutActivity.this.manualText.setTextColor(-11776948);
                    CutOutActivity.this.repairText.setTextColor(Color.WHITE);
                    CutOutActivity.this.zoomText.setTextColor(Color.WHITE);
                    CutOutActivity.this.paintText.setText("Repair Size");
                    CutOutActivity cutOutActivity = CutOutActivity.this;
                    Settings settings = cutOutActivity.gestureView.getController().settings;
                    settings.panEnabled = false;
                    settings.zoomEnabled = false;
                    settings.rotationEnabled = false;
                    if (cutOutActivity.paintSeekBar != null) {
                        if (cutOutActivity.paintSeekBar.getProgress() == 0) {
                            cutOutActivity.drawView.setBrushSize(5);
                        } else {
                            cutOutActivity.drawView.setBrushSize(cutOutActivity.paintSeekBar.getProgress());
                        }
                    }
                }
            }
        });
        zoomLayout = findViewById(R.id.zoom_layout);
        zoomBtn = findViewById(R.id.zoom_btn);
        zoomText = findViewById(R.id.zoom_text);
        zoomBtn.setActivated(false);
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The magnifier toggle works only in manual and repair; in AUTO_CLEAR or move
                // (ZOOM), taps are ignored. It changes magnifierEnabled and the button's look, but
                // not the DrawView action.
                if (CutOutActivity.this.drawView.currentAction != DrawViewAction.AUTO_CLEAR && CutOutActivity.this.drawView.currentAction != DrawViewAction.ZOOM) {
                    if (!CutOutActivity.this.zoomBtn.isActivated()) {
                        CutOutActivity.this.drawView.cancelFill();
                        CutOutActivity.this.drawView.magnifierEnabled = true;
                        CutOutActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                        CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                        CutOutActivity.this.zoomBtn.setActivated(true);
                        CutOutActivity.this.zoomText.setTextColor(Color.WHITE);
                        CutOutActivity cutOutActivity = CutOutActivity.this;
                        Settings settings = cutOutActivity.gestureView.getController().settings;
                        settings.panEnabled = false;
                        settings.zoomEnabled = false;
                        settings.rotationEnabled = false;
                        if (cutOutActivity.paintSeekBar != null) {
                            if (cutOutActivity.paintSeekBar.getProgress() == 0) {
                                cutOutActivity.drawView.setBrushSize(5);
                            } else {
                                cutOutActivity.drawView.setBrushSize(cutOutActivity.paintSeekBar.getProgress());
                            }
                        }
                    } else {
                        // Turning the magnifier off repeats the same layout, gesture and
                        // brush-size resets as turning it on; only magnifierEnabled and the
                        // button's look differ.
                        CutOutActivity.this.drawView.cancelFill();
                        CutOutActivity.this.drawView.magnifierEnabled = false;
                        CutOutActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                        CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                        CutOutActivity.this.zoomBtn.setActivated(false);
                        CutOutActivity.this.zoomText.setTextColor(-11776948);
                        CutOutActivity cutOutActivity = CutOutActivity.this;
                        Settings settings = cutOutActivity.gestureView.getController().settings;
                        settings.panEnabled = false;
                        settings.zoomEnabled = false;
                        settings.rotationEnabled = false;
                        if (cutOutActivity.paintSeekBar != null) {
                            if (cutOutActivity.paintSeekBar.getProgress() == 0) {
                                cutOutActivity.drawView.setBrushSize(5);
                            } else {
                                cutOutActivity.drawView.setBrushSize(cutOutActivity.paintSeekBar.getProgress());
                            }
                        }
                    }
                }
            }
        });

        // 默认手动擦除模式
        drawView.magnifierEnabled = true;
        drawView.setAction(DrawViewAction.MANUAL_CLEAR);
        paintSizeLayout.setVisibility(View.VISIBLE);
        autoExcludeLayout.setVisibility(View.GONE);
        moveBtn.setActivated(false);
        autoBtn.setActivated(false);
        manualBtn.setActivated(true);
        repairBtn.setActivated(false);
        zoomBtn.setActivated(true);
        moveText.setTextColor(-11776948);
        autoText.setTextColor(-11776948);
        manualText.setTextColor(Color.WHITE);
        repairText.setTextColor(-11776948);
        zoomText.setTextColor(Color.WHITE);
        paintText.setText("Manual Size");
        // Gesture pan, zoom and rotation start off, matching the drawing modes.
        resetGestureSettings();
        Uri imageUri = null;
        // Without the CUTOUT_EXTRA_SOURCE extra, a toast is shown and the editor stays open with
        // no bitmap loaded.
        if (getIntent().hasExtra("CUTOUT_EXTRA_SOURCE")) {
            imageUri = getIntent().getParcelableExtra("CUTOUT_EXTRA_SOURCE");
        }

        if (imageUri == null) {
            ToastUtil.makeText(this, "Error").show();
        } else {
            Bitmap bitmap;
            String path = null;
            try {
                // Decodes the whole image through the content resolver. An IOException here, or
                // anywhere later in this block, is swallowed and leaves currentBitmap unset.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                File file = UriUtils.uri2File(imageUri);
                // The bitmap is rotated using the file's Exif orientation, which needs a file
                // path, so the URI is resolved to a File. Without a File it is used unrotated.
                if (file != null) {
                    path = file.getPath();
                    bitmap = rotateByExif(bitmap, path);
                }
                this.drawView.currentBitmap = bitmap;
                // DrawView is asked to fit the bitmap to the view's current width and height.
                this.drawView.resizeBitmap(this.drawView.getWidth(), this.drawView.getHeight());
            } catch (IOException ignored) {
            }
        }

        // Removes the window background, since the draw area paints DrawViewBackground itself.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Clears pan, zoom and rotation in the shared GestureView settings, the same three flags that
     * every drawing mode clears.
     */
    final void resetGestureSettings() {
        Settings settings = this.gestureView.getController().settings;
        settings.panEnabled = false;
        settings.zoomEnabled = false;
        settings.rotationEnabled = false;
    }

    /**
     * 根据图片的 Exif 信息设置图片的旋转方向
     */
    private static Bitmap rotateByExif(Bitmap b, String path) {
        // Maps the Exif orientation tag to a clockwise angle of 90, 180 or 270. Normal, missing
        // and mirrored orientations fall to default and leave the bitmap untouched. A 4000x3000
        // photo tagged ROTATE_90 comes back as 3000x4000, and any exception, such as an unreadable
        // file, returns the input unchanged.
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int rr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            boolean isRotated = true;
            switch (rr) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    isRotated = false;
                    break;
            }
            if (isRotated) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                // 在原图的基础上进行旋转
                Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                // createBitmap can return the same instance when nothing changes, so the input is
                // recycled only when a new bitmap came back. In that case the caller must use only
                // the returned bitmap, since the one it passed in is recycled.
                if (rotated != b) {
                    b.recycle();
                    b = rotated;
                }
            }
        } catch (Exception ignored) {
        }
        return b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            // Pairs with the registration in onCreate, so the activity stops receiving
            // "receiver_finish" once it is destroyed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

        DrawView drawView = this.drawView;
        try {
            // Recycles every bitmap in both histories to release their pixel memory. Any exception
            // is swallowed, so teardown continues.
            if (drawView.undoHistory.size() > 0) {
                for (Bitmap bitmap : drawView.undoHistory) {
                    bitmap.recycle();
                }
            }
            if (drawView.redoHistory.size() > 0) {
                for (Bitmap bitmap : drawView.redoHistory) {
                    bitmap.recycle();
                }
            }
            // Removes pending messages with what 0 from dashHandler, so none of them are delivered
            // after destruction.
            drawView.dashHandler.removeMessages(0);

        } catch (Exception localException) {
        }

        // System.gc only asks the runtime for a collection, and the runtime may ignore the
        // request.
        System.gc();
        System.gc();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels any fill and finishes with the exit animation, then still passes the key
        // event on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            drawView.cancelFill();
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap. The view must already be
     * laid out, since createBitmap rejects a width or height of 0.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

}
