/* Stand-in for AndroidUtilCode's FileIOUtils: writing a stream into a file. */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileIOUtils {
    /** Copies the stream into file (parents created, old content replaced); closes the stream. */
    public static boolean writeFileFromIS(File file, InputStream is) {
        if (file == null || is == null) return false;
        File parent = file.getParentFile();
        try {
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
