/*
 * Opens the share panel after the shared 500 ms debounce. It hides the banner for users without
 * the ad-free flags, makes activity.snackbarLayout visible, logs the tap, and slides the panel up
 * from its own height to 0 over 350 ms. ShowProductionImageActivity$13 reverses these steps.
 */
package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.helper.PackageChecker;
import com.camera.function.main.util.LogAnalytic;

final class ShowProductionImageActivity$14 implements View.OnClickListener
{
    
    final ShowProductionImageActivity activity;
    
    ShowProductionImageActivity$14( ShowProductionImageActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        showShareLayout();
    }
    
    private void showShareLayout()
    {
        if ( System.currentTimeMillis() - activity.openTime > 500L )
        {
            // The banner is left alone when "is_remove_ad" or "is_prime_month" is set, or when the
            // package passes isOneHwCamera. Packages that pass isOneS10Camera use
            // primeRemoveAdLayout instead of primeBannerLayout, so the matching layout is the one
            // hidden.
            if ( ! PreferenceManager.getDefaultSharedPreferences( activity ).getBoolean( "is_remove_ad", false )
                    && ! PreferenceManager.getDefaultSharedPreferences( activity ).getBoolean( "is_prime_month", false )
                    && ! PackageChecker.isOneHwCamera( activity.getPackageName() ) )
            {
                if ( PackageChecker.isOneS10Camera( activity.getPackageName() ) )
                {
                    if ( ! activity.bannerClosed && activity.primeRemoveAdLayout != null )
                        activity.primeRemoveAdLayout.setVisibility( View.GONE );
                }
                else
                {
                    if ( ! activity.bannerClosed && activity.primeBannerLayout != null )
                        activity.primeBannerLayout.setVisibility( View.GONE );
                }
            }
            activity.snackbarLayout.setVisibility( View.VISIBLE );
            LogAnalytic.onEvent( activity, "gallery_click_share" );
            ObjectAnimator objAnimator = ObjectAnimator.ofFloat( activity.snackbarLayout, "translationY", activity.snackbarLayout.getHeight(), 0 );
            objAnimator.setDuration( 350 );
            objAnimator.start();
            // Refreshing openTime here also blocks the close button for the next 500 ms, which
            // covers the 350 ms slide.
            activity.openTime = System.currentTimeMillis();
        }
    }

}
