/*
 * Value holder for grid items. Equality and hashing go by path alone, so two items with the same
 * path match whatever their other fields hold, and two items whose paths are both null also match.
 */
package com.image.singleselector.entry;

/**
 * One grid item: a photo or video (itemType 1), or a date header (itemType 0) whose label is
 * dateLabel. time is the date added, in seconds; duration is in milliseconds.
 */
public class Image {
    public String path;
    public String name;
    public long time;
    public long duration;
    public int itemType;
    public String dateLabel;

    // Two items are the same when they stand for the same file, so a rebuilt list still
    // matches the selection.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Image)) {
            return false;
        }
        return path == null ? ((Image) o).path == null : path.equals(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
