package com.quadavan.library.util;

import java.io.File;

/** The cache directories that settings' "clear cache" empties and whose size it shows. */
public class FileUtils {

    /** Deletes everything under the directory; the directory itself stays for the caches living in it. */
    public static void deleteDirectory(String path) {
        File[] children = path == null ? null : new File(path).listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteDirectory(child.getPath());
            child.delete();
        }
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
