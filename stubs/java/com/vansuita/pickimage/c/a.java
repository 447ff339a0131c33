// Stand-in for PickImage (com.vansuita.pickimage): decodes a picked picture, d(), scaled down to fit
// the setup's width and height and, for a camera photo, turned upright.
package com.vansuita.pickimage.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.enums.EPickType;

import java.io.IOException;
import java.io.InputStream;

public class a {
    private final Context context;
    private EPickType type = EPickType.GALLERY;
    private Uri uri;
    private PickSetup setup = new PickSetup();

    private a(Context context) {
        this.context = context;
    }

    public static a a(Context context) {
        return new a(context);
    }

    public a a(EPickType type) {
        this.type = type;
        return this;
    }

    public a a(Uri uri) {
        this.uri = uri;
        return this;
    }

    public a a(PickSetup setup) {
        this.setup = setup;
        return this;
    }

    public Bitmap d() throws IOException {
        if (uri == null) {
            throw new IOException("No picture");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        int maxWidth = setup.getWidth() > 0 ? setup.getWidth() : Integer.MAX_VALUE;
        int maxHeight = setup.getHeight() > 0 ? setup.getHeight() : Integer.MAX_VALUE;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IOException("The picture could not be read");
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (type == EPickType.CAMERA) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            } finally {
                in.close();
            }
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("The picture could not be opened");
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
