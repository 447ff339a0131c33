// Stand-in for SimpleCropView's callbacks (com.isseiaoki.simplecropview, not served here).
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/** Told on the main thread once the cropped image is written to its Uri, or of a failure. */
public interface SaveCallback {

    void onSuccess(Uri outputUri);

    void onError();
}
