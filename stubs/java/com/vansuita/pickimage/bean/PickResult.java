// Stand-in for PickImage (com.vansuita.pickimage): the result of a pick with the picture's file path.
package com.vansuita.pickimage.bean;

import android.net.Uri;

public class PickResult extends com.vansuita.pickimage.b.a {
    public PickResult(Uri uri, String path, Exception error) {
        super(uri, path, error);
    }

    public String getPath() {
        return path();
    }

    public Exception getError() {
        return b();
    }
}
