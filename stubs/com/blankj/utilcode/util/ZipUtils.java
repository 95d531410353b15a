/* Stand-in for AndroidUtilCode's ZipUtils: unpacking a zip file into a folder. */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    /**
     * Unpacks every entry of the zip into destDirPath and returns the files and folders made. An
     * entry whose path would leave destDirPath is skipped.
     */
    public static List<File> unzipFile(String zipFilePath, String destDirPath) throws IOException {
        if (zipFilePath == null || destDirPath == null) return null;
        File destDir = new File(destDirPath);
        String destRoot = destDir.getCanonicalPath() + File.separator;
        List<File> files = new ArrayList<>();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(destRoot)) continue;
                if (entry.isDirectory()) {
                    if (!file.isDirectory() && !file.mkdirs()) throw new IOException("cannot create " + file);
                } else if (!FileIOUtils.writeFileFromIS(file, new NonClosing(zip))) {
                    throw new IOException("cannot write " + file);
                }
                files.add(file);
            }
        } finally {
            zip.close();
        }
        return files;
    }

    /** Lets one entry be copied without closing the whole zip stream. */
    private static final class NonClosing extends java.io.FilterInputStream {
        NonClosing(ZipInputStream in) {
            super(in);
        }

        @Override
        public void close() {
        }
    }
}
