// Stand-in for PickImage (com.vansuita.pickimage): the result of a pick; a() is the picture's Uri,
// b() the error (null on success).
package com.vansuita.pickimage.b;

import android.net.Uri;

public class a {
    private final Uri uri;
    private final String path;
    private final Exception error;

    public a(Uri uri, String path, Exception error) {
        this.uri = uri;
        this.path = path;
        this.error = error;
    }

    public Uri a() {
        return uri;
    }

    public Exception b() {
        return error;
    }

    protected String path() {
        return path;
    }
}
