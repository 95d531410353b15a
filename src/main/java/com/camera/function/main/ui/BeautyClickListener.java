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
        // The event is logged before the mode-lock check, so blocked clicks are still counted.
        if (this.activity.glRender.frontCamera) {
            LogAnalytic.onEvent(this.activity, "main_click_beauty_front");
        } else {
            LogAnalytic.onEvent(this.activity, "main_click_beauty_rear");
        }
        if (DoubleTapGuard.isClickBlocked(this.activity.currentMode)) {
            return;
        }
        // Any pending auto-hide is cancelled so it cannot hide the beauty panel just opened.
        if (this.activity.isAutoHidePending()) {
            this.activity.cancelAutoHide();
        }
        if (this.activity.isShutterSelected()) {
            this.activity.hideMoreMenu();
        }
        // Every other bottom panel is hidden before the beauty layout is shown, so only one panel
        // is visible at a time.
        this.activity.hideDropdown();
        this.activity.effectScrollView.setVisibility(4);
        this.activity.effectList.setVisibility(4);
        this.activity.effectList2.setVisibility(4);
        this.activity.filterRecyclerView.setVisibility(4);
        this.activity.emojiRecycler.setVisibility(4);
        this.activity.bottomRecycler.setVisibility(4);
        this.activity.beautyLayout.setVisibility(0);
        this.activity.hideControls();
        this.activity.filterPanel.setVisibility(4);
        this.activity.bottomBar3.setVisibility(4);
        this.activity.findViewById(R.id.sticker_tab_divider).setVisibility(8);
        this.activity.findViewById(R.id.effect_top_divider).setVisibility(8);
        this.activity.findViewById(R.id.effect_bottom_divider).setVisibility(8);
        // Only for the rear camera without an active sticker, and only once per galleryRequired
        // flag, since the flag is cleared right after.
        if (!this.activity.glRender.frontCamera && this.activity.galleryRequired && !this.activity.stickerActive) {
            this.activity.applyBeautyMode(10001);
            this.activity.galleryRequired = false;
        }
        // Runs last so the saved beauty levels are applied to the panel after it is visible.
        this.activity.loadBeautyState();
    }
}
