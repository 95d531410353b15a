/*
 * Drives the rotate tool on the activity's rotateView. When the page becomes visible, it resets
 * the turn counts, sizes the panel to the work space, loads the source bitmap, records its rect as
 * cropRect and hides the main image. The quarter-turn buttons change rotateTimes or
 * reverseRotateTimes, and turnPanel shows the net turn; the slider turns the image by a free
 * angle. A layout listener on the work space keeps the panel's size in step until backToMain
 * removes it and shows the main image again.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;

/**
 * The rotate tool, mode 4: the picture shows on panelView, turned in quarter turns by the page's
 * buttons and straightened by up to 45 degrees either way on the editor's rotate slider (45 is
 * straight). The editor cuts cropRect out of panelView and turns it rotateTimes quarter turns
 * clockwise, or reverseRotateTimes counter-clockwise.
 */
public class CropPanelFragment extends BaseEditFragment implements View.OnClickListener,
        View.OnLayoutChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The slider's midpoint. With a max of 90, progress 45 is 0 degrees and progress 30 is -15.
     */
    private static final int STRAIGHT = 45;

    public EditImageActivity activity;
    public RotateImageView panelView;
    public SeekBar rotateSeekBar;
    public RectF cropRect;
    /**
     * As the buttons change them, at most one of rotateTimes and reverseRotateTimes is above zero,
     * because each button first undoes a turn in the other direction. For example, right then left
     * gives 1 then 0, and one more left gives reverseRotateTimes 1.
     */
    public int rotateTimes;
    public int reverseRotateTimes;
    public Bitmap originalBitmap;
    public boolean isApplied;

    public static CropPanelFragment newInstance() {
        return new CropPanelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_edit_rotate, container, false);
        page.findViewById(R.id.rotate_left).setOnClickListener(this);
        page.findViewById(R.id.rotate_right).setOnClickListener(this);
        page.findViewById(R.id.rotate_straighten).setOnClickListener(this);
        return page;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            panelView = activity.rotateView;
            rotateSeekBar = activity.rotateSeekBar;
            originalBitmap = activity.sourceBitmap;
            isApplied = false;
            rotateTimes = 0;
            reverseRotateTimes = 0;
            // The panel is sized before the image is set, and cropRect is read after setImage.
            // turnPanel needs both the panel size and cropRect.
            fitPanel();
            activity.workSpace.addOnLayoutChangeListener(this);
            panelView.setImage(activity.sourceBitmap);
            cropRect = panelView.getImageRect();
            turnPanel();
            panelView.setVisibility(View.VISIBLE);
            activity.mainImage.setVisibility(View.INVISIBLE);
            // The slider is put back to straight on every visit.
            rotateSeekBar.setMax(2 * STRAIGHT);
            rotateSeekBar.setProgress(STRAIGHT);
            rotateSeekBar.setOnSeekBarChangeListener(this);
            activity.rotateDegreeText.setText("0°");
            activity.rotateSeekbarLayout.setVisibility(View.VISIBLE);
            activity.rotateBackButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rotate_right) {
            if (reverseRotateTimes > 0) {
                reverseRotateTimes--;
            } else {
                // The modulo wraps four turns in the same direction back to 0.
                rotateTimes = (rotateTimes + 1) % 4;
            }
            turnPanel();
        } else if (id == R.id.rotate_left) {
            if (rotateTimes > 0) {
                rotateTimes--;
            } else {
                reverseRotateTimes = (reverseRotateTimes + 1) % 4;
            }
            turnPanel();
        } else if (id == R.id.rotate_straighten) {
            activity.rotateSeekbarLayout.setVisibility(View.VISIBLE);
        } else if (v == activity.rotateBackButton) {
            activity.rotateSeekbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The editor lays the panel out at its layout size before it draws it: that is the work
     * space's size, which changes as the tool's bar shows.
     */
    private void fitPanel() {
        ViewGroup.LayoutParams params = panelView.getLayoutParams();
        params.width = activity.workSpace.getWidth();
        params.height = activity.workSpace.getHeight();
        panelView.setLayoutParams(params);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in size refits the panel; a move alone does not.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            fitPanel();
        }
    }

    /** Shows the quarter turns on the panel, the picture fitted to the work space. */
    private void turnPanel() {
        int quarters = rotateTimes - reverseRotateTimes;
        float scale = 1f;
        // On an odd net turn the picture's sides swap, so it is scaled to fit. A 1080x1500 panel
        // and a 1000x800 cropRect give min(1080/800, 1500/1000) = 1.35. Java's % keeps the sign,
        // so -1 and -3 also count as odd.
        if (quarters % 2 != 0 && cropRect.width() > 0 && cropRect.height() > 0) {
            scale = Math.min(panelView.getLayoutParams().width / cropRect.height(),
                    panelView.getLayoutParams().height / cropRect.width());
        }
        // Net quarters run from -3 to 3; negative values turn counter-clockwise.
        panelView.setRotation(90 * quarters);
        panelView.setScaleX(scale);
        panelView.setScaleY(scale);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // the editor puts the slider back before it draws the panel; that keeps the angle
        if (fromUser) {
            // The angle is measured from straight and runs from -45 to 45.
            panelView.rotateImage(progress - STRAIGHT);
            activity.rotateDegreeText.setText((progress - STRAIGHT) + "°");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void backToMain() {
        // Removes the listener that each visit adds, so the panel is no longer resized once it is
        // hidden.
        activity.workSpace.removeOnLayoutChangeListener(this);
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
            // The turn and scale are undone on leaving the tool.
            panelView.setRotation(0);
            panelView.setScaleX(1f);
            panelView.setScaleY(1f);
        }
        activity.mainImage.setVisibility(View.VISIBLE);
        activity.rotateSeekbarLayout.setVisibility(View.GONE);
        backToMenu(activity);
    }
}
