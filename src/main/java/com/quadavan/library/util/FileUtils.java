package com.quadavan.library.util;

import java.io.File;

/** The cache directories that settings' "clear cache" empties and whose size it shows. */
public class FileUtils {

    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    /** Total bytes of the files under dir; 0 for null or a missing dir. */
    public static long getDirSize(File dir) {
        if (dir == null) return 0;
        File[] children = dir.listFiles();
        if (children == null) return dir.isFile() ? dir.length() : 0;
        long size = 0;
        for (File child : children) size += getDirSize(child);
        return size;
    }
}
