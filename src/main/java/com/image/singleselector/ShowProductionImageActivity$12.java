/*
 * Tracks which item the list has settled on. When scrolling goes idle it restores full opacity,
 * maps the visible range to activity.snapHelper.currentPosition, and refreshes the favorite and
 * edit icons for that item.
 */
package com.image.singleselector;

import android.support.v7.widget.RecyclerView;

final class ShowProductionImageActivity$12 extends RecyclerView.OnScrollListener
{
    
    final ShowProductionImageActivity activity;
    
    ShowProductionImageActivity$12( ShowProductionImageActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged( RecyclerView recyclerView, int newState )
    {
        handleScrollStateChanged( recyclerView, newState );
    }
    
    private void handleScrollStateChanged( RecyclerView recyclerView, int newState )
    {
        super.onScrollStateChanged( recyclerView, newState );
        if ( newState == RecyclerView.SCROLL_STATE_IDLE )
        {
            // Resetting the opacity undoes the alpha 0 that the delete flow sets while it rebuilds
            // the list.
            if ( activity.recyclerView != null )
                activity.recyclerView.setAlpha( 1.0F );
            int firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = activity.layoutManager.findLastVisibleItemPosition();
            // Example: visible range 3..5 gives 4, the middle item; 0..0 gives 0; 0..1 gives 1; a
            // single visible item 7..7 gives 7.
            if ( firstVisibleItem == 0 && lastVisibleItem == 0 )
                activity.snapHelper.currentPosition = 0;
            else if ( firstVisibleItem == 0 && lastVisibleItem == 1 )
                activity.snapHelper.currentPosition = 1;
            else if ( firstVisibleItem == lastVisibleItem )
                activity.snapHelper.currentPosition = lastVisibleItem;
            else
                activity.snapHelper.currentPosition = firstVisibleItem + 1;
            activity.refreshFavoriteIcon();
            activity.refreshEditIcon();
            return;
        }
    }

}
