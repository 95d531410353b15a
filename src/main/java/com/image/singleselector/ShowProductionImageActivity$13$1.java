/*
 * Runs when the share panel's slide-out animation ends. It removes the panel from layout and, for
 * users without the ad-free flags, puts back the banner that the open handler hid.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.helper.PackageChecker;

final class ShowProductionImageActivity$13$1 extends AnimatorListenerAdapter
{
    
    final ShowProductionImageActivity$13 parent;

    ShowProductionImageActivity$13$1( ShowProductionImageActivity$13 parent )
    {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd( Animator animation )
    {
        handleAnimationEnd( animation );
    }
    
    private void handleAnimationEnd( Animator animation )
    {
        super.onAnimationEnd( animation );
        parent.activity.snackbarLayout.setVisibility( View.GONE );
        // The banner stays hidden when "is_remove_ad" or "is_prime_month" is true in default
        // SharedPreferences, or when the package passes isOneHwCamera. These are the same checks
        // the open handler uses, so the layout it hid is the one restored here, and isOneS10Camera
        // again selects primeRemoveAdLayout over primeBannerLayout.
        if ( ! PreferenceManager.getDefaultSharedPreferences( parent.activity ).getBoolean( "is_remove_ad", false )
                && ! PreferenceManager.getDefaultSharedPreferences( parent.activity ).getBoolean( "is_prime_month", false )
                && ! PackageChecker.isOneHwCamera( parent.activity.getPackageName() ) )
        {
            if ( PackageChecker.isOneS10Camera( parent.activity.getPackageName() ) )
            {
                if ( ! parent.activity.bannerClosed && parent.activity.primeRemoveAdLayout != null )
                    parent.activity.primeRemoveAdLayout.setVisibility( View.VISIBLE );
            }
            else
            {
                if ( ! parent.activity.bannerClosed && parent.activity.primeBannerLayout != null )
                    parent.activity.primeBannerLayout.setVisibility( View.VISIBLE );
            }
        }
    }

}
