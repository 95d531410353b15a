package com.camera.function.main.ui;

import com.camera.function.main.ui.adapter.FilterListAdapter;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$57 implements FilterListAdapter.OnItemClickListener {
    final /* synthetic */ CameraMainActivity this$0;

    CameraMainActivity$57(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onItemClick(int position) {
        int item_pos = position;
        // Stops parent views from taking over the touch while an item is handled.
        this.this$0.moreRecycler.requestDisallowInterceptTouchEvent(true);
        // Positions index the settings drawer list, so the case order must match the adapter's
        // item order.
        switch(item_pos) {
           case 0: {
              this.this$0.openHDR();
              break;
           }
           case 1: {
              this.this$0.openCloseAI();
              break;
           }
           case 2: {
              this.this$0.openCloseNonFiler();
              break;
           }
           case 3: {
              this.this$0.openCloseBlend();
              break;
           }
           case 4: {
              this.this$0.openCloseNature();
              break;
           }
           case 5: {
              this.this$0.openCloseNormal();
              LogAnalytic.onEvent(this.this$0, "main_click_blur");
              break;
           }
           case 6: {
              this.this$0.openCloseSoft();
              LogAnalytic.onEvent(this.this$0, "main_click_reduction");
              break;
           }
           case 7: {
              this.this$0.openCloseSelfieSonar();
              break;
           }
           case 8: {
              this.this$0.openCloseSelfieBurst();
              break;
           }
           case 9: {
              this.this$0.toggleNightScene();
              break;
           }
           case 10: {
              this.this$0.openAdjable();
              break;
           }
           case 11: {
              CameraMainActivity activity = this.this$0;
              LogAnalytic.onEvent(activity, "main_click_food");
              // Food mode and HDR are tied together: turning food on marks HDR slot 0 as unusable,
              // and turning it off restores slot 0 to "hdr_off".
              if (activity.settingValues.get(11).equals("food_off")) {
                 activity.enableFoodMode();
                 activity.foodModeRequested = true;
                 activity.settingValues.set(0, "hdr_useless");
                 // The adapter is refreshed so the drawer shows the changed HDR slot.
                 activity.drawerLayout.adapter.refresh();
              } else {
                 activity.disableFoodMode();
                 // Clears the request flag only if it was set.
                 if (activity.foodModeRequested) {
                    activity.foodModeRequested = false;
                 }

                 activity.settingValues.set(0, "hdr_off");
                 activity.drawerLayout.adapter.refresh();
              }
              break;
           }
        }
    }
}
