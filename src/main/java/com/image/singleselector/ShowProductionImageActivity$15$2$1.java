/*
 * Runs after the ad delay chosen in ShowProductionImageActivity$15$2. It dismisses the confirm
 * dialog and starts the background delete task, ignoring errors from either step so that a failed
 * dismiss does not stop the delete.
 */
package com.image.singleselector;

final class ShowProductionImageActivity$15$2$1 implements Runnable
{
    
    final ShowProductionImageActivity$15$2 parent;

    ShowProductionImageActivity$15$2$1( ShowProductionImageActivity$15$2 parent )
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        dismissAndDelete();
    }
    
    private void dismissAndDelete()
    {
        try
        {
            parent.dialog.dismiss();
        }
        catch ( Exception e )
        {
            
        }
        try
        {
            new ShowProductionImageActivity$15$2$1$1( this ).execute( new Void[0] );
        }
        catch ( Exception e )
        {
            
        }
    }

}
