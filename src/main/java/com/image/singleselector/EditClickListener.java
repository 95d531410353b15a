/*
 * Opens the image editor for the image at the snap helper's current position. It passes the editor
 * a new output path in the activity's save folder and also stores that path in videoShootPath.
 * Clicks go through the shared 500 ms openTime guard, and any exception is swallowed before
 * openTime is reset.
 */
package com.image.singleselector;

import android.view.View;

import com.camera.function.main.util.LogAnalytic;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.Date;

final class EditClickListener implements View.OnClickListener {
    final ShowProductionImageActivity owner;

    EditClickListener(ShowProductionImageActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        // ignore clicks within 500 ms of the last handled one
        if (System.currentTimeMillis() - this.owner.openTime > 500) {
            try {
                // An out-of-range position, such as -1 or the list size, skips the editor but
                // still resets openTime.
                if (this.owner.snapHelper.currentPosition >= 0 && this.owner.snapHelper.currentPosition < this.owner.imagePaths.size()) {
                    this.owner.currentPath = (String) this.owner.imagePaths.get(this.owner.snapHelper.currentPosition);

                    if (!ShowProductionImageActivity.isImageFile(this.owner.currentPath)) {
                        // Returning here skips the openTime update, so a click on a non-image item
                        // does not delay the next click.
                        return;
                    }

                    LogAnalytic.onEvent(this.owner, "gallery_cilck_edit");
                    String saveStoragePath = this.owner.getSaveFolderPath();
                    File saveFolder = new File(saveStoragePath);
                    if (!saveFolder.exists()) {
                        // mkdirs also creates missing parent folders, and its result is not
                        // checked.
                        saveFolder.mkdirs();
                    }
                    File file = new File(saveFolder, "IMG_" + this.owner.fileNameFormat.format(new Date()) + ".jpg");
                    this.owner.videoShootPath = file.getAbsolutePath();
                    EditImageActivity.start(this.owner, this.owner.currentPath, this.owner.videoShootPath, "single_image_to_edit");
                }
            } catch (Exception e) {
            }

            this.owner.openTime = System.currentTimeMillis();
        }
    }
}
