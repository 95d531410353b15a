/*
 * Opens the dropdown panel, or closes it if it is already visible. Closing clears
 * pendingFilterToggle and returns before the menu, the controls or refreshMoreMenu are touched.
 */
package com.camera.function.main.ui;

import android.view.View;

final class MoreMenuClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    MoreMenuClickListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.dropdownPanel != null && this.activity.dropdownPanel.getVisibility() == View.VISIBLE) {
            this.activity.dropdownPanel.setVisibility(View.GONE);
            if (this.activity.pendingFilterToggle) {
                this.activity.pendingFilterToggle = false;
            }
            return;
        }
        // Before opening, the more menu is closed and a covering panel is replaced by the
        // controls. A null dropdownPanel skips the show step, but refreshMoreMenu still runs.
        if (this.activity.isShutterSelected()) {
            this.activity.hideMoreMenu();
        }
        if (this.activity.panelOverControls) {
            this.activity.showControls();
        }
        if (this.activity.dropdownPanel != null) {
            this.activity.dropdownPanel.setVisibility(View.VISIBLE);
        }
        CameraMainActivity.refreshMoreMenu(this.activity);
    }
}
