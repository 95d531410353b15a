/*
 * Handles the delete button. After the shared 500 ms debounce it logs the tap, records the snapped
 * item's path in activity.currentPath, and shows a centered confirm dialog whose text depends on
 * whether the path contains ".mp4". Cancel goes to ShowProductionImageActivity$15$1 and confirm
 * goes to ShowProductionImageActivity$15$2, which receives the dialog and the position captured
 * here.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.util.LogAnalytic;
import com.image.singleselector.store.DensityUtils;

final class ShowProductionImageActivity$15 implements View.OnClickListener
{
    
    final ShowProductionImageActivity activity;
    
    ShowProductionImageActivity$15( ShowProductionImageActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        showDeleteDialog();
    }
    
    private void showDeleteDialog()
    {
        if ( System.currentTimeMillis() - activity.openTime > 500L )
        {
            LogAnalytic.onEvent( activity, "gallery_click_delete" );
            int position = activity.snapHelper.currentPosition;
            // A position outside 0..imagePaths.size()-1 shows the error toast and no dialog.
            if ( position >= 0 && position < activity.imagePaths.size() )
            {
                activity.currentPath = (String) activity.imagePaths.get( position );
                View view = View.inflate( activity, ResourceIds.layout.dialog_delete, null );
                TextView deleteMsg = (TextView) view.findViewById( ResourceIds.id.delete_msg );
                TextView cancelView = (TextView) view.findViewById( ResourceIds.id.cancel );
                TextView removeView = (TextView) view.findViewById( ResourceIds.id.delete );
                
                if ( activity.currentPath.contains( ".mp4" ) )
                    deleteMsg.setText( ResourceIds.string.delete_video );
                else
                    deleteMsg.setText( ResourceIds.string.delete_photo );
                
                final Dialog dialog = new Dialog( activity );
                dialog.setContentView( view );
                // A transparent window background lets the inflated layout supply the dialog's
                // look. The platform title divider is looked up by name at run time and made
                // transparent only if this dialog has one.
                dialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
                int dividerId = activity.getResources().getIdentifier( "android:id/titleDivider", null, null );
                View divider = dialog.findViewById( dividerId );
                if ( divider != null )
                    divider.setBackgroundColor( Color.TRANSPARENT );
                
                cancelView.setOnClickListener( new ShowProductionImageActivity$15$1( this, dialog ) );
                removeView.setOnClickListener( new ShowProductionImageActivity$15$2( this, dialog, position ) );
                
                // A failure to show or size the dialog is ignored, leaving no dialog while the
                // debounce is still refreshed.
                try
                {
                    // Window attributes are applied after show: the width is 330 dp converted to
                    // pixels, the height wraps the content, and the window is vertically centered.
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = Math.round( DensityUtils.dpToPx( activity, 330.0F ) );
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    // Back dismisses the dialog, but a touch outside it does not.
                    dialog.setCancelable( true );
                    dialog.setCanceledOnTouchOutside( false );
                    dialog.getWindow().setAttributes( params );
                }
                catch ( Exception e )
                {
                    
                }
            }
            else
            {
                try
                {
                    ToastUtil.makeText( activity, activity.getResources().getString( ResourceIds.string.error ) ).show();
                }
                catch ( Exception e )
                {
                    
                }
            }
            // openTime is refreshed on both paths, so another tap within 500 ms is ignored.
            activity.openTime = System.currentTimeMillis();
            return;
        }
    }

}
