/*
 * Resolves, and creates when absent, the storage folders used for compressed files, videos and
 * saved images. The folder path comes from StorageUtils.getStorageDir. The video directory sits
 * under the external storage root, and the saved-image folder is nested inside the video
 * directory.
 */
package com.quadavan.movietv.common.image;

import android.content.Context;
import android.os.Environment;

import com.quadavan.library.util.StorageUtils;

import java.io.File;

public class StoragePaths {

    /**
     * Returns "" when no storage dir is available; otherwise the path ends with "/", e.g.
     * "<storage>/cpmpress/".
     */
    public static String getFolderPath(Context context, String folderName) {
        File file = StorageUtils.getStorageDir(context);
        if (file == null) {
            return "";
        } else {
            String path = file.getAbsolutePath() + "/" + folderName + "/";
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            return path;
        }
    }

    public static String getDefaultFolderPath(Context context) {
        return getFolderPath(context, "cpmpress");
    }

    /**
     * Any exception in resolving or creating the directory falls back to the root-relative string
     * "/whmpvideo".
     */
    public static String getVideoDirectory(Context context) {
        String basePath = "whmpvideo";

        try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            boolean sdCardExist = "mounted"
                    .equals(Environment.getExternalStorageState());
            File file;
            if (sdCardExist && Environment.getExternalStorageDirectory().exists()) {
                file = new File(Environment.getExternalStorageDirectory(),basePath);
            } else {
                file = new File(Environment.getExternalStorageDirectory(),basePath);
            }
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
            basePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            basePath = "/" + basePath;
        }
        return basePath;
    }

    /**
     * Gives "<video dir>/saveimage", created if missing, with no trailing slash.
     */
    public static String getSaveImageDirectory(Context context){
        File file = new File(getVideoDirectory(context),"saveimage");
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
