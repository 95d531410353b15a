/*
 * Handles the confirm button of the delete dialog. It decides whether to show an ad first, then
 * posts the actual delete onto the dialog's decor view, delayed 300 ms when an ad dialog was
 * opened and 0 ms otherwise. The captured position is passed on so the delete task knows which
 * list entry to drop.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.helper.AdDialogLauncher;
import com.base.common.helper.PackageChecker;
import com.mix.ad.AdManager;

final class ShowProductionImageActivity$15$2 implements View.OnClickListener
{
    
    final ShowProductionImageActivity$15 parent;
    final Dialog dialog;
    final int position;

    ShowProductionImageActivity$15$2( ShowProductionImageActivity$15 parent, Dialog dialog, int position )
    {
        this.parent = parent;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick( View v )
    {
        confirmDelete( v );
    }
    
    private void confirmDelete( View v )
    {
        long delayTime = 0;
        // An ad is considered only when more than three items are listed, the package passes one
        // of three PackageChecker tests, and neither ad-free flag is set.
        if ( parent.activity.imagePaths != null && parent.activity.imagePaths.size() > 3 )
        {
            if ( PackageChecker.isOneS10Camera( parent.activity.getPackageName() ) || PackageChecker.isMixCamera( parent.activity.getPackageName() ) || PackageChecker.isS9Camera( parent.activity.getPackageName() ) )
            {
                // The "fb_show_interval_times" preference sets the odds. With "3", nextInt(3)
                // yields 0 on one roll in three; the default "1" makes every qualifying delete
                // roll 0.
                int adShowTimes = Integer.valueOf( PreferenceManager.getDefaultSharedPreferences( parent.activity ).getString( "fb_show_interval_times", "1" ) );
                if ( parent.activity.random.nextInt( adShowTimes ) == 0 && ! PreferenceManager.getDefaultSharedPreferences( parent.activity ).getBoolean( "is_remove_ad", false ) && ! PreferenceManager.getDefaultSharedPreferences( parent.activity ).getBoolean( "is_prime_month", false ) )
                {
                    if ( AdManager.getInstance( parent.activity.getApplicationContext() ).isAdAvailable( "chaye3" ) )
                    {
                        delayTime = 300;
                        AdDialogLauncher.showAdDialog( parent.activity, "chaye3", "delete" );
                    }
                    else
                    {
                        AdManager.getInstance( parent.activity.getApplicationContext() );
                    }
                }
            }
        }
        dialog.getWindow().getDecorView().postDelayed( new ShowProductionImageActivity$15$2$1( this ), delayTime );
    }

}
