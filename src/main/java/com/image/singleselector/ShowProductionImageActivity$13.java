/*
 * Closes the share panel after the 500 ms debounce by sliding activity.snackbarLayout down by its
 * own height over 350 ms. Hiding the panel and restoring the banner wait for the animation to end
 * in ShowProductionImageActivity$13$1.
 */
package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.view.View;

final class ShowProductionImageActivity$13 implements View.OnClickListener
{
    
    final ShowProductionImageActivity activity;
    
    ShowProductionImageActivity$13( ShowProductionImageActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        hideShareLayout();
    }
    
    private void hideShareLayout()
    {
        if ( System.currentTimeMillis() - activity.openTime > 500L )
        {
            // getHeight is read at tap time, and that value is the slide distance.
            ObjectAnimator objAnimator = ObjectAnimator.ofFloat( activity.snackbarLayout, "translationY", 0, activity.snackbarLayout.getHeight() );
            objAnimator.setDuration( 350 );
            objAnimator.start();
            objAnimator.addListener( new ShowProductionImageActivity$13$1( this ) );
            activity.openTime = System.currentTimeMillis();
        }
    }

}
