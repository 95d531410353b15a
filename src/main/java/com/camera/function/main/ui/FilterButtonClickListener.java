/*
 * Opens the filter panel from the main-screen filter button, or closes it on a second tap. The
 * activity's pendingFilterToggle flag links the two taps: opening sets it, and a later tap while
 * panelOverControls is true restores the controls, clears the flag and stops. After the panel
 * opens the first time, a tip dialog is shown, tracked by a flag in the default SharedPreferences.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;
import com.image.singleselector.store.DensityUtils;

/** Opens filter panel when filter button is clicked */
final class FilterButtonClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FilterButtonClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The event is logged before the double-tap guard, so blocked taps are counted too.
        LogAnalytic.onEvent(activity, "main_click_filters");
        if (DoubleTapGuard.isBlocked(CameraApplication.processName)) return;
        if (activity.panelOverControls) {
            activity.showControls();
            if (activity.pendingFilterToggle) {
                activity.pendingFilterToggle = false;
                return;
            }
        }
        if (activity.isShutterSelected()) activity.hideMoreMenu();
        activity.hideDropdown();

        // With a save pending, the tap only restores the controls and the panel does not open.
        if (activity.hasPendingSave) {
            activity.showControls();
            return;
        }

        // Set before the views change, so the next filter tap or preview touch can close the
        // panel.
        activity.pendingFilterToggle = true;
        activity.hideSplitPreview();
        activity.effectScrollView.setVisibility(View.INVISIBLE);
        activity.effectList.setVisibility(View.INVISIBLE);
        activity.effectList2.setVisibility(View.INVISIBLE);
        // Only the filter list and the random filter button end up visible; the effect, emoji,
        // bottom and beauty views are hidden.
        activity.filterRecyclerView.setVisibility(View.VISIBLE);
        activity.emojiRecycler.setVisibility(View.INVISIBLE);
        activity.bottomRecycler.setVisibility(View.INVISIBLE);
        activity.beautyLayout.setVisibility(View.INVISIBLE);
        activity.randomFilterButton.setVisibility(View.VISIBLE);

        activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
        activity.hideControls();

        // In face mode the filter panel is shown and bottomBar3 is hidden; in sticker mode only
        // bottomBar3 is hidden.
        if (activity.faceActive) {
            activity.filterPanel.setVisibility(View.VISIBLE);
            activity.bottomBar3.setVisibility(View.INVISIBLE);
        } else if (activity.stickerActive) {
            activity.bottomBar3.setVisibility(View.INVISIBLE);
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        if (sp.getBoolean("preference_first_open_filter", true)) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogView = inflater.inflate(R.layout.dialog_tip, null);
            TextView title = (TextView) dialogView.findViewById(R.id.tip_title);
            TextView message = (TextView) dialogView.findViewById(R.id.tip_msg);
            LinearLayout confirm = (LinearLayout) dialogView.findViewById(R.id.tip_ok);
            title.setText(R.string.filter_favorite_title);
            message.setText(R.string.filter_favorite_msg);

            Dialog tipDialog = new Dialog(activity);
            tipDialog.setContentView(dialogView);
            tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The platform title divider is looked up by name and may not exist, hence the null
            // check before making it transparent.
            int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = tipDialog.findViewById(dividerId);
            if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);

            confirm.setOnClickListener(new FilterTipDismissListener(this, tipDialog));

            // Window attributes are applied after show(). The width is 330 dp converted to pixels
            // and height -2 is WRAP_CONTENT. Any exception from showing is swallowed.
            try {
                tipDialog.show();
                WindowManager.LayoutParams params = tipDialog.getWindow().getAttributes();
                params.width = Math.round(DensityUtils.dpToPx(activity, 330.0f));
                params.height = -2;
                params.gravity = Gravity.CENTER_VERTICAL;
                tipDialog.setCancelable(true);
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.getWindow().setAttributes(params);
            } catch (Exception ignored) {}

            // The flag is cleared even when show() threw, so the tip is offered only once.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean("preference_first_open_filter", false).apply();
        }
    }
}
