/*
 * Logs "twitter" as the share target, then calls activity.shareToPackage with the Twitter package
 * name if activity.twitterInstalled is set. Otherwise it shows a "not installed" toast. Clicks
 * within 500 ms of openTime are ignored.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.util.LogAnalytic;

final class ShowProductionImageActivity$8 implements View.OnClickListener {
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$8(ShowProductionImageActivity showProductionImageActivity) {
        activity = showProductionImageActivity;
    }

    // 分享到twitter
    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - activity.openTime > 500) {
            LogAnalytic.onEvent(activity, "gallery_click_share_para", "twitter");
            // The flag comes from the activity's stored state; it is not rechecked against
            // installed packages here.
            if (activity.twitterInstalled) {
                activity.shareToPackage("com.twitter.android");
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
