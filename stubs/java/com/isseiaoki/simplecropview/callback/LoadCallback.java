// Stand-in for SimpleCropView's callbacks (com.isseiaoki.simplecropview, not served here).
package com.isseiaoki.simplecropview.callback;

/** Told on the main thread when CropImageView.startLoad has shown the image, or failed. */
public interface LoadCallback {

    void onSuccess();

    void onError();
}
