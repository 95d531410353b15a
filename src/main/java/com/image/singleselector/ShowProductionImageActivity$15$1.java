package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class ShowProductionImageActivity$15$1 implements View.OnClickListener
{
    
    final ShowProductionImageActivity$15 parent;
    final Dialog dialog;

    ShowProductionImageActivity$15$1( ShowProductionImageActivity$15 parent, Dialog dialog )
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick( View v )
    {
        cancelDelete( v );
    }
    
    /**
     * Nothing is deleted, so the reload flag keeps what earlier deletions set. Dismiss errors, such
     * as a window that has already closed, are ignored.
     */
    private void cancelDelete( View v )
    {
        try
        {
            dialog.dismiss();
        }
        catch ( Exception e )
        {
            
        }
    }

}
