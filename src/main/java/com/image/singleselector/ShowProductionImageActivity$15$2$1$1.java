/*
 * Performs the delete confirmed in the dialog. doInBackground removes the media-store row, the
 * file and any preference keyed by its path, and reports whether the file existed; onPostExecute
 * then updates the list on screen. activity.currentPath selects the file, while the position
 * captured by ShowProductionImageActivity$15$2 selects the list entry, so both must still name the
 * same item when the task runs. A false result leaves the list, the favorites and the icons
 * untouched.
 */
package com.image.singleselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.image.singleselector.store.FavoriteImageHolder;

import java.io.File;

final class ShowProductionImageActivity$15$2$1$1 extends AsyncTask
{
    
    final ShowProductionImageActivity$15$2$1 parent;

    ShowProductionImageActivity$15$2$1$1( ShowProductionImageActivity$15$2$1 parent )
    {
        this.parent = parent;
    }

    @Override
    protected final Object doInBackground( Object[] _arguments )
    {
        return deleteMediaFile();
    }

    @Override
    protected final void onPostExecute( Object _result )
    {
        handleResult( (Boolean) _result );
    }

    @Override
    protected final void onPreExecute()
    {
        prepare();
    }
    
    private void prepare()
    {
        super.onPreExecute();
    }
    
    private void handleResult( Boolean result )
    {
        super.onPostExecute( result );
        // Any exception during the update is caught and ignored, so a failure part way leaves the
        // earlier steps applied.
        try
        {
            if ( result )
            {
                // With more than one path the deleted entry is dropped in place. With one path or
                // a null list there is nothing left to show, so the gallery is closed instead.
                if ( parent.parent.parent.activity.imagePaths != null && parent.parent.parent.activity.imagePaths.size() > 1 )
                {
                    // Deleting the last entry also resets the adapter and hides the list, then
                    // ShowProductionImageActivity$15$2$1$1$1 sets the position after 100 ms.
                    // Example: with 5 paths, deleting position 4 leaves 4, sets alpha to 0 and
                    // makes the snap position 3.
                    if ( parent.parent.position == parent.parent.parent.activity.imagePaths.size() - 1 )
                    {
                        parent.parent.parent.activity.imagePaths.remove( parent.parent.position );
                        parent.parent.parent.activity.adapter.imagePaths = parent.parent.parent.activity.imagePaths;
                        parent.parent.parent.activity.adapter.notifyDataSetChanged();
                        parent.parent.parent.activity.recyclerView.setAdapter( parent.parent.parent.activity.adapter );
                        // If only one entry is left the alpha is not changed here; the posted
                        // runnable still sets the position to 0.
                        if ( parent.parent.parent.activity.imagePaths.size() > 1 )
                            parent.parent.parent.activity.recyclerView.setAlpha( 0.0f );
                        parent.parent.parent.activity.recyclerView.postDelayed( new ShowProductionImageActivity$15$2$1$1$1( this ), 100 );
                    }
                    else
                    {
                        // For an entry that is not last, the following items shift down one index,
                        // so the unchanged snap position now names the item after the deleted one.
                        parent.parent.parent.activity.imagePaths.remove( parent.parent.position );
                        parent.parent.parent.activity.adapter.imagePaths = parent.parent.parent.activity.imagePaths;
                        parent.parent.parent.activity.adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // The "finish_activity" local broadcast is sent before this activity finishes,
                    // and FavoriteImageHolder.open is called afterwards with activity.folderPath.
                    LocalBroadcastManager.getInstance( parent.parent.parent.activity ).sendBroadcast( new Intent( "finish_activity" ) );
                    parent.parent.parent.activity.finish();
                    FavoriteImageHolder.open( parent.parent.parent.activity, parent.parent.parent.activity.folderPath );
                }
                // reload is set for every successful delete, including the one that closes the
                // activity.
                parent.parent.parent.activity.reload = true;
                // Every favorite whose path equals the deleted path is removed, so duplicate
                // entries are all cleared.
                if ( FavoriteImageHolder.favorites.size() > 0 )
                {
                    int size = FavoriteImageHolder.favorites.size();
                    // walk backwards so removals do not shift the entries still to be checked
                    for ( int i = size - 1; i >= 0; i -- )
                        if ( FavoriteImageHolder.favorites.get( i ).path.equals( parent.parent.parent.activity.currentPath ) )
                            FavoriteImageHolder.favorites.remove( i );
                }
                parent.parent.parent.activity.refreshFavoriteIcon();
                parent.parent.parent.activity.refreshEditIcon();
                return;
            }
            return;
        }
        catch ( Exception e )
        {
            return;
        }
    }
    
    private Boolean deleteMediaFile()
    {
        // Any exception, such as a missing column from getColumnIndexOrThrow, makes the task
        // report false.
        try
        {
            Boolean result = false;
            // Videos and images follow the same steps and differ only in which MediaStore table is
            // searched. The ".mp4" substring test decides this, the same test the share and dialog
            // code use.
            if ( parent.parent.parent.activity.currentPath.contains( ".mp4" ) )
            {
                parent.parent.parent.activity.imageFile = new File( parent.parent.parent.activity.currentPath );
                if ( parent.parent.parent.activity.imageFile.exists() )
                {
                    // The query has no selection, so every row of the table is read and compared
                    // by its _data path. Only the first match is deleted, by its _id.
                    String[] selectionArgs = {"_id", "_data"};
                    Cursor cur = parent.parent.parent.activity.getContentResolver().query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selectionArgs, null, null, null );
                    if ( cur != null )
                    {
                        while ( cur.moveToNext() )
                        {
                            String path = cur.getString( cur.getColumnIndexOrThrow( "_data" ) );
                            if ( path.equals( parent.parent.parent.activity.imageFile.getPath() ) )
                            {
                                String id = cur.getString( cur.getColumnIndexOrThrow( "_id" ) );
                                parent.parent.parent.activity.getContentResolver().delete( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null );
                                break;
                            }
                        }
                        cur.close();
                    }
                    // The scan client is built with the application context rather than the
                    // activity, before the file itself is deleted.
                    new ShowProductionImageActivity.MediaScanClient( parent.parent.parent.activity.getApplicationContext(), parent.parent.parent.activity.imageFile.getPath() );
                    parent.parent.parent.activity.imageFile.delete();
                    // A default SharedPreferences string entry whose key is the file path is
                    // removed when one exists.
                    if ( PreferenceManager.getDefaultSharedPreferences( parent.parent.parent.activity ).getString( parent.parent.parent.activity.currentPath, null ) != null )
                        PreferenceManager.getDefaultSharedPreferences( parent.parent.parent.activity ).edit().remove( parent.parent.parent.activity.currentPath ).apply();
                    // true is returned once the file existed, whatever File.delete and the content
                    // resolver report.
                    result = true;
                }
                else
                {
                    // A path that no longer exists yields false, so onPostExecute leaves the list
                    // as it is.
                    try
                    {
                        parent.parent.dialog.dismiss();
                    }
                    catch ( Exception e )
                    {
                    }
                    result = false;
                }
            }
            else
            {
                parent.parent.parent.activity.imageFile = new File( parent.parent.parent.activity.currentPath );
                if ( parent.parent.parent.activity.imageFile.exists() )
                {
                    String[] projection = {"_id", "_data"};
                    Cursor cur = parent.parent.parent.activity.getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null );
                    if ( cur != null )
                    {
                        while ( cur.moveToNext() )
                        {
                            String path = cur.getString( cur.getColumnIndexOrThrow( "_data" ) );
                            if ( path.equals( parent.parent.parent.activity.imageFile.getPath() ) )
                            {
                                String id = cur.getString( cur.getColumnIndexOrThrow( "_id" ) );
                                parent.parent.parent.activity.getContentResolver().delete( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null );
                                break;
                            }
                        }
                        cur.close();
                    }
                    new ShowProductionImageActivity.MediaScanClient( parent.parent.parent.activity.getApplicationContext(), parent.parent.parent.activity.imageFile.getPath() );
                    parent.parent.parent.activity.imageFile.delete();
                    if ( PreferenceManager.getDefaultSharedPreferences( parent.parent.parent.activity ).getString( parent.parent.parent.activity.currentPath, null ) != null )
                        PreferenceManager.getDefaultSharedPreferences( parent.parent.parent.activity ).edit().remove( parent.parent.parent.activity.currentPath ).apply();
                    result = true;
                }
                else
                {
                    try
                    {
                        parent.parent.dialog.dismiss();
                    }
                    catch ( Exception e )
                    {
                    }
                    result = false;
                }
            }
            return result;
        }
        catch ( Exception e )
        {
            return false;
        }
    }

}
