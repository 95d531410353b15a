/*
 * Handles the tap that closes the filter panel. Unless DoubleTapGuard blocks the click, it clears
 * the filter and hides the panel, and it keeps the compare toggle only while a filter or beauty
 * effect is on.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.DoubleTapGuard;

final class CameraMainActivity$121 implements View.OnClickListener {
   final CameraMainActivity activity;

   CameraMainActivity$121(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      if(!DoubleTapGuard.isClickBlocked(CameraApplication.processName)) {
         this.activity.clearFilter();
         this.activity.filterPanel.setVisibility(View.INVISIBLE);
         this.activity.beautyToggle.setVisibility(View.INVISIBLE);
         // The toggle is hidden first and shown again here, so it ends up visible only when
         // filterActive or beautyActive is still true after clearFilter.
         if(this.activity.filterActive || this.activity.beautyActive) {
            this.activity.beautyToggle.setVisibility(View.VISIBLE);
         }

         // The random-filter button sets this flag. Resetting it here means the scroll back to the
         // start happens once per random pick.
         if(this.activity.randomFilterActive) {
            this.activity.randomFilterActive = false;
            // jump near the start first, then scroll back to the first item
            this.activity.filterRecyclerView.scrollToPosition(6);
            this.activity.filterRecyclerView.smoothScrollToPosition(0);
         }
      }

   }
}
