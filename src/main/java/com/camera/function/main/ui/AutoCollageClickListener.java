/*
 * Advances the collage timer through a fixed cycle on each tap of the collage button. It stores
 * the new mode in the activity, logs an analytics event, swaps the button icon, and then clears
 * the collage photos already taken. Mode 0 goes to 1, 1 to 2, 2 to 3, and 3 back to 0.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.LogAnalytic;

/** Cycles through collage timer modes */
final class AutoCollageClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    AutoCollageClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A timerMode outside 0 to 3 matches no branch, so the mode and icon stay as they were,
        // but the collage is still cleared below.
        if (activity.timerMode == 2) {
            LogAnalytic.onEvent(activity, "collage_click_2s");
            activity.timerMode = 3;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_2s);
        } else if (activity.timerMode == 3) {
            LogAnalytic.onEvent(activity, "collage_click_manual");
            activity.timerMode = 0;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_manual);
        } else if (activity.timerMode == 0) {
            LogAnalytic.onEvent(activity, "collage_click_125ms");
            activity.timerMode = 1;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_125ms);
        } else if (activity.timerMode == 1) {
            LogAnalytic.onEvent(activity, "collage_click_500ms");
            activity.timerMode = 2;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_500ms);
        }
        // A new timing starts the collage again from its first cell.
        CollageMaker helper = activity.collageHelper;
        helper.clearPhotos();
        // The indicator is reset with the helper's current collageType after the photos are
        // cleared.
        helper.indicatorView.setCollageFlag(helper.collageType);
    }
}
