/*
 * Toggles the more menu using the more button's selected state. When the button is not selected,
 * it hides the dropdown, shows the menu and refreshes cameraOverlay 100 ms later; when it is
 * selected, it hides the menu. The dialog and countdown text are dismissed before the click guard
 * is checked.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.ProcessUtils;
import com.camera.function.main.util.DoubleTapGuard;

final class MoreButtonClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    MoreButtonClickListener(CameraMainActivity onStorageChecked) {
        this.activity = onStorageChecked;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dismissDialog();
        this.activity.hideCountdownText();

        if (DoubleTapGuard.isClickBlocked(ProcessUtils.getCurrentProcessName())) {
            return;
        }

        if (!this.activity.moreButton.isSelected()) {
            this.activity.hideDropdown();
            this.activity.showMoreMenu();
            // The refresh is posted on the button rather than run now, and is skipped if
            // cameraOverlay is null when it runs.
            this.activity.moreButton.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (MoreButtonClickListener.this.activity.cameraOverlay != null) {
                        MoreButtonClickListener.this.activity.cameraOverlay.refresh();
                    }
                }
            }, 100);
        } else {
            this.activity.hideMoreMenu();
        }
    }
}
