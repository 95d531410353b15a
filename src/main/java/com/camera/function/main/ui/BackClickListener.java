/*
 * Handles the settings screen's back button the same way CameraSettingsActivity.onBackPressed
 * does: close the activity when only the first settings fragment is on the back stack, otherwise
 * pop one level.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;

final class BackClickListener implements View.OnClickListener {
    final CameraSettingsActivity activity;

    BackClickListener(CameraSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A count of 1 means only the root fragment, added with addToBackStack in onCreate, is
        // left, so the activity finishes with the exit animation instead of popping.
        if (this.activity.getFragmentManager().getBackStackEntryCount() == 1) {
            this.activity.finish();
            this.activity.overridePendingTransition(0, R.anim.activity_out);
            return;
        }
        this.activity.getFragmentManager().popBackStack();
        // After popping back to the root, the title is reset to the main settings title.
        this.activity.titleView.setText(this.activity.getResources().getString(R.string.camera_settings));
    }
}
