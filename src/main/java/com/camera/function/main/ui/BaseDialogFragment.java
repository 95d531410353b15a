/*
 * Builds an AlertDialog around a ListView whose adapter list() refills from current, the folder
 * being browsed. Each click changes current, refills the list and moves the title to match. Only
 * the positive button copies current into folderPath. onCreateDialog resets current to DCIM every
 * time the dialog is built.
 */
package com.camera.function.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bestselfie.sticker.R;

import java.io.File;
import java.util.Arrays;

/**
 * The folder picker of the save location: it opens in DCIM and lists the folders of the one shown
 * ("..", when there is one, goes up); a tap opens a folder. "Use this folder" keeps the shown
 * folder's absolute path in folderPath; a picker closed otherwise leaves it null. Subclasses read
 * it in onDismiss.
 */
public class BaseDialogFragment extends DialogFragment {
    protected String folderPath;
    /**
     * Never null: a move up happens only after ".." was listed, and ".." is listed only when a
     * parent exists.
     */
    private File current;
    private ArrayAdapter<String> adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        current = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = adapter.getItem(position);
                // ".." goes to the parent; any other entry is the name of a subfolder of current.
                current = "..".equals(name) ? current.getParentFile() : new File(current, name);
                list();
                // getDialog() is the AlertDialog built below, so its title follows the folder
                // being shown.
                getDialog().setTitle(current.getPath());
            }
        });
        list();
        return new AlertDialog.Builder(getActivity()).setTitle(current.getPath()).setView(list)
                .setPositiveButton(R.string.folder_picker_use, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        folderPath = current.getAbsolutePath();
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
    }

    private void list() {
        adapter.clear();
        // The root has no parent and so gets no ".." entry.
        if (current.getParentFile() != null) {
            adapter.add("..");
        }
        // listFiles gives null when the folder cannot be listed; then only ".." remains.
        File[] files = current.listFiles();
        if (files != null) {
            // Sorted in File's natural order by path, so names appear alphabetically within the
            // folder.
            Arrays.sort(files);
            for (File file : files) {
                // Only visible subfolders are offered; plain files are never listed.
                if (file.isDirectory() && !file.isHidden()) {
                    adapter.add(file.getName());
                }
            }
        }
    }
}
