/*
 * Returns the free bytes available on the file system that holds the given path. It reads StatFs
 * internals by reflection first and falls back to the public accessor.
 */
package com.base.common.helper;

import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Field;

public final class StorageSpace {
    public static long getAvailableBytes(File path) {
        StatFs stat = new StatFs(path.getPath());
        long availableBytes = 0L;
        try {
            // Reads the free block count and block size from StatFs's hidden stat structure.
            Field statField = StatFs.class.getDeclaredField("mStat");
            statField.setAccessible(true);
            Object statStructure = statField.get(stat);
            Field availBlocksField = statStructure.getClass().getDeclaredField("f_bavail");
            Field blockSizeField = statStructure.getClass().getDeclaredField("f_bsize");
            // Free blocks times block size, computed as a long; for example, 1,000 blocks of 4,096
            // bytes give 4,096,000 bytes.
            availableBytes = availBlocksField.getLong(statStructure) * blockSizeField.getLong(statStructure);
        } catch (Exception e) {
            // Where the hidden structure cannot be read (newer systems), the public count says the same.
            availableBytes = stat.getAvailableBytes();
        }
        return availableBytes;
    }
}
