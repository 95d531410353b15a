/*
 * Routes a tap on an item of the FilterListAdapter list to the activity by position. Positions 0
 * to 10 each call one toggle method, with analytics also logged for 5 and 6; position 11 toggles
 * food mode inline.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.adapter.FilterListAdapter;
import com.camera.function.main.util.LogAnalytic;

final class CameraMainActivity$57 implements FilterListAdapter.OnItemClickListener {
    final CameraMainActivity activity;

    CameraMainActivity$57(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        int item_pos = position;
        // Asks the list's parents not to intercept the current touch stream, so an enclosing view
        // does not take over the gesture.
        this.activity.moreRecycler.requestDisallowInterceptTouchEvent(true);
        // Positions above 11 or below 0 match no case and do nothing.
        switch(item_pos) {
           case 0: {
              this.activity.openHDR();
              break;
           }
           case 1: {
              this.activity.openCloseAI();
              break;
           }
           case 2: {
              this.activity.openCloseNonFiler();
              break;
           }
           case 3: {
              this.activity.openCloseBlend();
              break;
           }
           case 4: {
              this.activity.openCloseNature();
              break;
           }
           case 5: {
              this.activity.openCloseNormal();
              LogAnalytic.onEvent(this.activity, "main_click_blur");
              break;
           }
           case 6: {
              this.activity.openCloseSoft();
              LogAnalytic.onEvent(this.activity, "main_click_reduction");
              break;
           }
           case 7: {
              this.activity.openCloseSelfieSonar();
              break;
           }
           case 8: {
              this.activity.openCloseSelfieBurst();
              break;
           }
           case 9: {
              this.activity.toggleNightScene();
              break;
           }
           case 10: {
              this.activity.openAdjable();
              break;
           }
           case 11: {
              CameraMainActivity activity = this.activity;
              LogAnalytic.onEvent(activity, "main_click_food");
              // Index 11 of settingValues holds the food state. When it reads food_off, food mode
              // is turned on and the HDR entry at index 0 becomes hdr_useless; otherwise food mode
              // is turned off and that entry goes back to hdr_off.
              if (activity.settingValues.get(11).equals("food_off")) {
                 activity.enableFoodMode();
                 activity.foodModeRequested = true;
                 activity.settingValues.set(0, "hdr_useless");
                 // The drawer adapter is refreshed in both branches so the list shows the changed
                 // entry at index 0.
                 activity.drawerLayout.adapter.refresh();
              } else {
                 activity.disableFoodMode();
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
