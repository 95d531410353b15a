/*
 * Switches the bottom panel to the seal sticker list. It closes the more menu when the shutter is
 * selected, closes the dropdown, hides the filter, beauty and emoji views, shows the effect tabs
 * and bottom list, and fills the list with seal stickers.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

/** Switches to sticker/seal sticker tab */
final class SealStickerClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    SealStickerClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LogAnalytic.onEvent(activity, "main_click_sealsticker");
        // The event is logged before the guard, so blocked taps are still counted.
        if (DoubleTapGuard.isClickBlocked(CameraApplication.processName)) return;
        if (activity.isShutterSelected()) activity.hideMoreMenu();
        activity.hideDropdown();

        activity.filterRecyclerView.setVisibility(View.INVISIBLE);
        activity.effectScrollView.setVisibility(View.VISIBLE);
        activity.beautyLayout.setVisibility(View.INVISIBLE);
        activity.updateEffectTabSelection();
        activity.emojiRecycler.setVisibility(View.INVISIBLE);
        activity.bottomRecycler.setVisibility(View.VISIBLE);
        activity.showSealStickerList();

        // Sticker mode shows bottomBar3 and hides the filter panel; face mode only hides the
        // filter panel.
        if (activity.stickerActive) {
            activity.bottomBar3.setVisibility(View.VISIBLE);
            activity.filterPanel.setVisibility(View.INVISIBLE);
        } else if (activity.faceActive) {
            activity.filterPanel.setVisibility(View.INVISIBLE);
        }
    }
}
