/*
 * Opens the beauty panel on the main camera screen. It logs the tap, then, unless DoubleTapGuard
 * blocks it for the current mode, cancels a pending auto-hide and the more menu, hides the other
 * effect and filter panels and shows beautyLayout. It then loads the saved beauty state into that
 * panel. On the rear camera it may also switch the renderer into a beauty mode once.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.DoubleTapGuard;

final class BeautyClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    BeautyClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The analytics event, split by camera facing, is sent before the guard, so blocked taps
        // are counted too.
        if (this.activity.glRender.frontCamera) {
            LogAnalytic.onEvent(this.activity, "main_click_beauty_front");
        } else {
            LogAnalytic.onEvent(this.activity, "main_click_beauty_rear");
        }
        if (DoubleTapGuard.isClickBlocked(this.activity.currentMode)) {
            return;
        }
        if (this.activity.isAutoHidePending()) {
            this.activity.cancelAutoHide();
        }
        if (this.activity.isShutterSelected()) {
            this.activity.hideMoreMenu();
        }
        this.activity.hideDropdown();
        this.activity.effectScrollView.setVisibility(View.INVISIBLE);
        this.activity.effectList.setVisibility(View.INVISIBLE);
        this.activity.effectList2.setVisibility(View.INVISIBLE);
        this.activity.filterRecyclerView.setVisibility(View.INVISIBLE);
        this.activity.emojiRecycler.setVisibility(View.INVISIBLE);
        this.activity.bottomRecycler.setVisibility(View.INVISIBLE);
        this.activity.beautyLayout.setVisibility(View.VISIBLE);
        this.activity.hideControls();
        this.activity.filterPanel.setVisibility(View.INVISIBLE);
        this.activity.bottomBar3.setVisibility(View.INVISIBLE);
        this.activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
        this.activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
        this.activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
        // Runs only for the rear camera when galleryRequired is set and no sticker is active.
        // Clearing the flag afterwards makes this a one-time switch until galleryRequired is set
        // again.
        if (!this.activity.glRender.frontCamera && this.activity.galleryRequired && !this.activity.stickerActive) {
            this.activity.applyBeautyMode(10001);
            this.activity.galleryRequired = false;
        }
        this.activity.loadBeautyState();
    }
}
