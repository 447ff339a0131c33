package com.duowan.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * One share target. Subclasses send a ShareBase to their platform and report the outcome to the
 * listener.
 */
public abstract class SocialShare {

    public static class WeiboConfig {
        public static String appKey = "";
        public static String appName = "";
        public static String redirectUrl = "https://api.weibo.com/oauth2/default.html";
        public static String authExtra = "all";
        public static String successEvent = "share_weibo";
    }

    public static class QQConfig {
        public static String appId = "";
        public static String appKey = "";
        public static String successEvent = "share_qq";
        public static String successEventSecondary = "share_qzone";
    }

    public static class WeChatConfig {
        public static String appId = "";
        public static String appSecret = "";
        /** The mini program's original id: a placeholder of the form the SDK takes, standing in for the maker's id. */
        public static String userName = "gh_000000000000";
        public static String successEvent = "share_weixin";
        public static String successEventSecondary = "share_moments";
    }

    public interface ShareListener {
        void onSuccess();

        void onError(String msg);

        void onCancel();
    }

    /** Longest side of a thumbnail; WeChat refuses thumbnails over 32 KB. */
    private static final int THUMB_SIZE = 120;

    protected Activity activity;
    public ShareListener listener;
    private final ShareObject shareObject = new ShareObject();

    public SocialShare(Activity activity) {
        this.activity = activity;
    }

    public abstract String getInstallHint(Context context);

    public abstract String getEventName();

    public abstract boolean isInstalled(Activity activity);

    public abstract void share(Activity activity, ShareBase shareBase);

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    public void handleNewIntent(Activity activity, Intent intent) {
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setShareType(ShareObject.ShareType shareType) {
        shareObject.shareType = shareType;
    }

    public ShareObject.ShareType getShareType() {
        return shareObject.shareType;
    }

    public ShareObject getShareObject() {
        return shareObject;
    }

    public void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void notifyError(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    /** The app's label, used as the "shared from" name. */
    public String getShareName(Activity activity) {
        return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    public Bitmap getAppIcon(Activity activity) {
        Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        int w = Math.max(icon.getIntrinsicWidth(), 1), h = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    /** Writes the app icon to a PNG in the cache; null when that fails. */
    public String saveAppIconToFile(Activity activity) {
        Bitmap icon = getAppIcon(activity);
        File file = new File(activity.getCacheDir(), "share_app_icon.png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (icon != null && icon.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Downloads an image to the cache and returns the local path. */
    public String saveImageToFile(Activity activity, String imageUrl) throws IOException {
        File file = new File(activity.getCacheDir(), "share_" + Integer.toHexString(imageUrl.hashCode()) + ".jpg");
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    /** A small JPEG of the image at path, or null when it cannot be read. */
    public byte[] getThumbnailBytes(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
