// Stand-in for XUtil's FileUtils: deletes everything inside a directory.
package com.xuexiang.xutil.file;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the directory's contents, keeping the directory; true when nothing is left. */
    public static boolean deleteAllInDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !deleteAllInDir(file)) {
                    return false;
                }
                if (!file.delete()) {
                    return false;
                }
            }
        }
        return true;
    }
}
