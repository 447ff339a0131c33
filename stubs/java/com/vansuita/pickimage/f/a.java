// Stand-in for PickImage (com.vansuita.pickimage): starts the camera app (request code 99) writing the
// photo to a new media store entry, b().
package com.vansuita.pickimage.f;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.vansuita.pickimage.bundle.PickSetup;

public class a {
    private final FragmentActivity activity;
    private final PickSetup setup;
    private Uri output;

    public a(FragmentActivity activity, PickSetup setup) {
        this.activity = activity;
        this.setup = setup;
    }

    /** Returns false when no camera app could be started. */
    public boolean a(Fragment fragment) {
        try {
            output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fragment.startActivityForResult(intent, 99);
            return true;
        } catch (ActivityNotFoundException | SecurityException | UnsupportedOperationException e) {
            if (output != null) {
                activity.getContentResolver().delete(output, null, null);
            }
            output = null;
            return false;
        }
    }

    public Uri b() {
        return output;
    }
}
