package com.quadavan.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Camera shots: the file the camera writes to is kept in currentPhotoPath for onActivityResult. */
public class ImageCapture {
    public static String currentPhotoPath;

    public static File createImageFile(Context context) throws IOException {
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        File image = File.createTempFile(name, ".jpg", dir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /** Starts the camera for requestCode; nothing happens when no camera app or no file can be had. */
    public static void dispatchTakePictureIntent(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) return;
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile(activity)));
            activity.startActivityForResult(intent, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Lets the media scanner add the last shot to the gallery. */
    public static void addPhotoToGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(currentPhotoPath)));
        context.sendBroadcast(intent);
    }
}
