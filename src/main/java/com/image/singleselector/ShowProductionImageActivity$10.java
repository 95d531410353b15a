/*
 * Handles a tap on one share target: after the shared 500 ms debounce it logs the click, then
 * passes a fixed package name to activity.shareToPackage, or shows a toast when
 * activity.linkedinInstalled is false.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.util.LogAnalytic;

final class ShowProductionImageActivity$10 implements View.OnClickListener
{
    
    final ShowProductionImageActivity activity;
    
    ShowProductionImageActivity$10( ShowProductionImageActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        shareToLinkedIn();
    }
    
    private void shareToLinkedIn()
    {
        // openTime is shared with the other panel and delete buttons, so a tap within 500 ms of
        // any of them is ignored and does not reset the timer.
        if ( System.currentTimeMillis() - activity.openTime > 500L )
        {
            LogAnalytic.onEvent( activity, "gallery_click_share_para", "linkedin" );
            if ( activity.linkedinInstalled )
                activity.shareToPackage( "com.linkedin.android" );
            else
            try
            {
                ToastUtil.makeText( activity, "You have not installed this app" ).show();
            }
            catch ( Exception e )
            {
                
            }
            activity.openTime = System.currentTimeMillis();
            return;
        }
    }

}
