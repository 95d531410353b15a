/*
 * Handles the end of a photo save. On success it opens a review of render.photoFile on the
 * renderer's activity, or broadcasts a local "show_review_picture" intent when there is no
 * activity. A save that ends with an exception does nothing.
 */
package com.camera.function.main.glessential;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.camera.function.main.camera.ImageSaveCallback;
import com.camera.function.main.ui.CameraApplication;

final class GLRenderSaveCallback implements ImageSaveCallback {

    final GLRender render;

    GLRenderSaveCallback(GLRender glRender) {
        render = glRender;
    }

    @Override
    public final void onSaved(Exception e) {
        if (e == null) {
            if (render.activity != null) {
                render.activity.reviewPhoto(render.photoFile.getAbsolutePath());
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                        .sendBroadcast(new Intent("show_review_picture"));
            }
        }
    }
}
