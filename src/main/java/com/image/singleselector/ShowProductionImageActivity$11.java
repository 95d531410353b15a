package com.image.singleselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.base.common.helper.PackageChecker;
import com.camera.function.main.util.LogAnalytic;

import java.io.File;

final class ShowProductionImageActivity$11 implements View.OnClickListener
{
    
    final ShowProductionImageActivity activity;
    
    ShowProductionImageActivity$11( ShowProductionImageActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        shareWithChooser();
    }
    
    private void shareWithChooser()
    {
        if ( System.currentTimeMillis() - activity.openTime > 500L )
        {
            LogAnalytic.onEvent( activity, "gallery_click_share_para", "more" );
            // Any position below 0 or at or past imagePaths.size() falls through to the error
            // toast, and with an empty list every position does.
            int position = activity.snapHelper.currentPosition;
            if ( position >= 0 && position < activity.imagePaths.size() )
            {
                // Any exception while building or launching the intent is swallowed, for example
                // FileProvider.getUriForFile throwing IllegalArgumentException for a path outside
                // its configured roots, so no chooser appears and no message is shown.
                try
                {
                    activity.currentPath = (String) activity.imagePaths.get( position );
                    // The test is a substring match, so a path such as a/b.mp4.jpg is also shared
                    // as video.
                    if ( activity.currentPath.contains( ".mp4" ) )
                    {
                        Intent shareMp4Intent = new Intent( "android.intent.action.SEND" );
                        File fileUri = new File( activity.currentPath );
                        // When the file is missing or is a directory, no type or stream is
                        // attached, but the subject, text and chooser steps below still run.
                        if ( fileUri.exists() && fileUri.isFile() )
                        {
                            if ( Build.VERSION.SDK_INT >= 24 )
                            {
                                shareMp4Intent.setType( "video/mp4" );
                                if ( PackageChecker.isMixCamera( activity.getPackageName() ) )
                                    shareMp4Intent.putExtra( "android.intent.extra.STREAM", FileProvider.getUriForFile( activity, "com.camera.mix.camera.fileprovider", fileUri ) );
                                else if ( PackageChecker.isOneS10Camera( activity.getPackageName() ) )
                                    shareMp4Intent.putExtra( "android.intent.extra.STREAM", FileProvider.getUriForFile( activity, "com.camera.one.s10.camera.fileprovider", fileUri ) );
                                else if ( PackageChecker.isOneHwCamera( activity.getPackageName() ) )
                                    shareMp4Intent.putExtra( "android.intent.extra.STREAM", FileProvider.getUriForFile( activity, "com.camera.one.hw.camera.fileprovider", fileUri ) );
                                else if ( PackageChecker.isMiCamera( activity.getPackageName() ) )
                                    shareMp4Intent.putExtra( "android.intent.extra.STREAM", FileProvider.getUriForFile( activity, "cool.mi.camera.fileprovider", fileUri ) );
                                else if ( PackageChecker.isIosCamera( activity.getPackageName() ) )
                                    shareMp4Intent.putExtra( "android.intent.extra.STREAM", FileProvider.getUriForFile( activity, "cool.ios.camera.fileprovider", fileUri ) );
                                else if ( PackageChecker.isS20Camera( activity.getPackageName() ) )
                                    shareMp4Intent.putExtra( "android.intent.extra.STREAM", FileProvider.getUriForFile( activity, "cool.s20.camera.fileprovider", fileUri ) );
                                else if ( PackageChecker.isBestSelfieSticker( activity.getPackageName() ) )
                                    shareMp4Intent.putExtra( "android.intent.extra.STREAM", FileProvider.getUriForFile( activity, "com.bestselfie.sticker.fileprovider", fileUri ) );
                                else
                                    shareMp4Intent.putExtra( "android.intent.extra.STREAM", FileProvider.getUriForFile( activity, "com.camera.s9.camera.fileprovider", fileUri ) );
                            }
                            else
                            {
                                // Below API 24 a plain file URI is still accepted.
                                shareMp4Intent.setType( "video/mp4" );
                                shareMp4Intent.putExtra( "android.intent.extra.STREAM", Uri.fromFile( fileUri ) );
                            }
                        }
                        // The subject, the empty text and the NEW_TASK flag are set on the inner
                        // intent. createChooser wraps that intent, so the user picks the receiving
                        // app each time.
                        shareMp4Intent.putExtra( "android.intent.extra.SUBJECT", activity.getResources().getString( ResourceIds.string.image_share ) );
                        shareMp4Intent.putExtra( "android.intent.extra.TEXT", "" );
                        shareMp4Intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        activity.startActivity( Intent.createChooser( shareMp4Intent, activity.getResources().getString( ResourceIds.string.image_share ) ) );
                    }
                    else
                    {
                        Intent shareIntent = new Intent( "android.intent.action.SEND" );
                        File fileUri = new File( activity.currentPath );
                        if ( fileUri.exists() && fileUri.isFile() )
                        {
                            if ( Build.VERSION.SDK_INT >= 24 )
                            {
                                shareIntent.setType( "image/*" );
                                // Images take their content URI from activity.toContentUri rather
                                // than from the FileProvider chain used for videos.
                                shareIntent.putExtra( "android.intent.extra.STREAM", activity.toContentUri( fileUri ) );
                            }
                            else
                            {
                                shareIntent.setType( "image/*" );
                                shareIntent.putExtra( "android.intent.extra.STREAM", Uri.fromFile( fileUri ) );
                            }
                        }
                        shareIntent.putExtra( "android.intent.extra.SUBJECT", activity.getResources().getString( ResourceIds.string.image_share ) );
                        shareIntent.putExtra( "android.intent.extra.TEXT", "" );
                        shareIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        activity.startActivity( Intent.createChooser( shareIntent, activity.getResources().getString( ResourceIds.string.image_share ) ) );
                    }
                }
                catch ( Exception e )
                {
                    
                }
            }
            else
            try
            {
                ToastUtil.makeText( activity, activity.getResources().getString( ResourceIds.string.error ) ).show();
            }
            catch ( Exception e )
            {
                
            }
            // The debounce timestamp is refreshed on both the share path and the error path.
            activity.openTime = System.currentTimeMillis();
            return;
        }
    }

}
