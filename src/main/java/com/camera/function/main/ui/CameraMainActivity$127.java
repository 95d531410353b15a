/*
 * When the sticker view reports that it was dismissed, the activity hides it and clears the emoji
 * panel's current selection.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.sticker.StickerView;

final class CameraMainActivity$127 implements StickerView.OnDismissListener {
   final CameraMainActivity activity;

   CameraMainActivity$127(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onStickerDismissed() {
      // GONE, so the hidden view takes no layout space.
      this.activity.stickerView.setVisibility(View.GONE);
      // Clearing the selection keeps the emoji panel in step with the sticker view that is now
      // hidden.
      this.activity.emojiPanel.clearSelection();
   }
}
