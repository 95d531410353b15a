/*
 * Posted 100 ms after the last list entry is deleted. It moves the snap position to the entry that
 * is now last (the deleted index minus one), reattaches the snap helper to the list and makes the
 * list visible again.
 */
package com.image.singleselector;

final class ShowProductionImageActivity$15$2$1$1$1 implements Runnable
{
    
    final ShowProductionImageActivity$15$2$1$1 parent;

    ShowProductionImageActivity$15$2$1$1$1( ShowProductionImageActivity$15$2$1$1 parent )
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        restorePosition();
    }
    
    private void restorePosition()
    {
        parent.parent.parent.parent.activity.snapHelper.currentPosition = parent.parent.parent.position - 1;
        parent.parent.parent.parent.activity.snapHelper.attachToRecyclerView( parent.parent.parent.parent.activity.recyclerView );
        parent.parent.parent.parent.activity.recyclerView.setAlpha( 1.0f );
    }

}
