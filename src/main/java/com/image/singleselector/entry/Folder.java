/*
 * Plain holder of a folder's name, path and media list; the favorites folder's list stays empty,
 * since showFolder reads the shared favorites instead.
 */
package com.image.singleselector.entry;

import java.util.ArrayList;

/**
 * A folder of the picker: its name, its path (the directory, or the name for the folders that
 * are not one directory) and its media, newest first.
 */
public class Folder {
    public String name;
    public String path;
    public ArrayList<Image> images = new ArrayList<>();

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
