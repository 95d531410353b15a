/*
 * Logs "instagram" as the share target, then calls activity.shareToPackage with the Instagram
 * package name if activity.instagramInstalled is set. Otherwise it shows a "not installed" toast.
 * Clicks within 500 ms of openTime are ignored.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.util.LogAnalytic;

final class ShowProductionImageActivity$7 implements View.OnClickListener {
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$7(ShowProductionImageActivity showProductionImageActivity) {
        activity = showProductionImageActivity;
    }

    // 分享到instagram
    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - activity.openTime > 500) {
            LogAnalytic.onEvent(activity, "gallery_click_share_para", "instagram");
            // The flag comes from the activity's stored state; it is not rechecked against
            // installed packages here.
            if (activity.instagramInstalled) {
                activity.shareToPackage("com.instagram.android");
            } else {
                try {
                    // A failure while showing the toast is swallowed, so the openTime update below
                    // still runs.
                    ToastUtil.makeText(activity, "You have not installed this app").show();
                } catch (Exception e) {
                }
            }

            activity.openTime = System.currentTimeMillis();
        }
    }
}
