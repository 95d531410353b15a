/*
 * Applies a random filter. It logs the click and then, unless DoubleTapGuard blocks it, picks one
 * index and uses it for the renderer, the filter info, the list scroll and the adapter selection,
 * then shows the filter panel and the compare toggle.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;

import java.util.Random;

final class CameraMainActivity$124 implements View.OnClickListener {
   final CameraMainActivity activity;

   CameraMainActivity$124(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // Logged before the guard, so blocked taps are counted too.
      LogAnalytic.onEvent(this.activity, "main_click_random_filter");
      if(!DoubleTapGuard.isBlocked(CameraApplication.processName)) {
         // The filter-panel close handler reads this flag, scrolls the list back to the start and
         // clears it.
         this.activity.randomFilterActive = true;
         // nextInt(95) gives 0 to 94. The same index serves as a FilterType ordinal and as a list
         // position, so the list order must follow FilterType order.
         int index = (new Random()).nextInt(95);
         this.activity.glRender.setFilterType(FilterType.values()[index]);
         this.activity.applyFilterInfo(FilterHelper.getFilterInfo(FilterType.values()[index]));
         this.activity.filterRecyclerView.smoothScrollToPosition(index);
         this.activity.filterAdapter.setSelectedPosition(index);
         // faceActive makes the effects-bar close handler keep the compare toggle visible.
         this.activity.faceActive = true;
         this.activity.filterPanel.setVisibility(View.VISIBLE);
         this.activity.bottomBar3.setVisibility(View.INVISIBLE);
         this.activity.filterButton.setImageResource(R.drawable.selector_filter_slt);
         this.activity.beautyToggle.setVisibility(View.VISIBLE);
         this.activity.updateHdrState();
         this.activity.filterName = null;
         this.activity.filterType = null;
      }

   }
}
