// Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview, not served here):
// shows an image loaded from a Uri under a movable crop frame of a set aspect ratio, rotates it,
// and cuts it to the frame and writes the result to a Uri. Members as the code calls them.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final int MAX_SIDE = 2048;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int ratioX = 1, ratioY = 1;
    /** The crop frame, in the bitmap's pixels. */
    private final RectF frame = new RectF();
    private float lastX, lastY;
    private boolean dragging;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0xbb000000);
        framePaint.setColor(0xffffffff);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Sets the frame's aspect ratio to x:y. */
    public void b(int x, int y) {
        ratioX = x;
        ratioY = y;
        resetFrame();
    }

    /** Reads the image at uri off the main thread and shows it. */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    decode(uri, options);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 1;
                    // Halves the size until the longer side fits MAX_SIDE.
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                        options.inSampleSize *= 2;
                    }
                    loaded = decode(uri, options);
                } catch (Exception e) {
                    com.isseiaoki.simplecropview.c.a.a("load failed", e);
                }
                final Bitmap result = loaded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onError();
                        } else {
                            setBitmap(result);
                            callback.onSuccess();
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private void setBitmap(Bitmap b) {
        bitmap = b;
        setImageBitmap(b);
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees.degrees);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /**
     * Cuts the image to the frame off the main thread, hands the result to cropCallback, then
     * writes it as PNG to saveUri and tells saveCallback.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = bitmap;
        final RectF r = new RectF(frame);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped;
                try {
                    cropped = Bitmap.createBitmap(source, Math.round(r.left), Math.round(r.top),
                            Math.max(1, Math.round(r.width())), Math.max(1, Math.round(r.height())));
                } catch (Exception e) {
                    com.isseiaoki.simplecropview.c.a.a("crop failed", e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cropCallback.onError();
                        }
                    });
                    return;
                }
                final Bitmap result = cropped;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cropCallback.onSuccess(result);
                    }
                });
                boolean saved;
                try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                    saved = result.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    com.isseiaoki.simplecropview.c.a.a("save failed", e);
                    saved = false;
                }
                final boolean ok = saved;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) saveCallback.onSuccess(saveUri);
                        else saveCallback.onError();
                    }
                });
            }
        });
    }

    /** The largest frame of the set ratio, centred on the image. */
    private void resetFrame() {
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float fw = Math.min(w, h * ratioX / ratioY);
        float fh = fw * ratioY / ratioX;
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    private RectF frameOnView() {
        RectF r = new RectF(frame);
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    /**
     * This stub draws only the dim mask and the frame; SimpleCropView's own view also draws corner
     * handles and guide lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF r = frameOnView();
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, r.top, dimPaint);
        canvas.drawRect(0, r.bottom, w, h, dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        canvas.drawRect(r, framePaint);
    }

    /**
     * This stub can only drag the whole frame; SimpleCropView's own view also resizes the frame by
     * its corner handles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = frameOnView().contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                float scale = values[Matrix.MSCALE_X];
                // Moves the frame with the finger, kept inside the image.
                float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, (event.getX() - lastX) / scale));
                float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, (event.getY() - lastY) / scale));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
