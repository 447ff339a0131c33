// Stand-in for SimpleCropView's callbacks (com.isseiaoki.simplecropview, not served here).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** Told on the main thread with the image cut to the crop frame, or of a failure. */
public interface CropCallback {

    void onSuccess(Bitmap cropped);

    void onError();
}
