/*
 * Logs "facebook" as the share target, then calls activity.shareToPackage with the Facebook
 * package name if activity.facebookInstalled is set. Otherwise it shows a "not installed" toast.
 * Clicks within 500 ms of openTime are ignored.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.util.LogAnalytic;

final class ShowProductionImageActivity$6 implements View.OnClickListener {
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$6(ShowProductionImageActivity showProductionImageActivity) {
        activity = showProductionImageActivity;
    }

    // 分享到facebook
    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - activity.openTime > 500) {
            LogAnalytic.onEvent(activity, "gallery_click_share_para", "facebook");
            // The installed flag is read from the activity rather than checked at click time.
            if (activity.facebookInstalled) {
                activity.shareToPackage("com.facebook.katana");
            } else {
                try {
                    // Any exception from the toast is caught, so openTime is still refreshed
                    // below.
                    ToastUtil.makeText(activity, "You have not installed this app").show();
                } catch (Exception e) {
                }
            }

            activity.openTime = System.currentTimeMillis();
        }
    }
}
