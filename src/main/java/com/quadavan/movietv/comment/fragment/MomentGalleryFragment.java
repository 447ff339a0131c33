/*
 * Shows picture URLs or local paths in a swipeable pager with a page indicator, opened at a given
 * index, and saves the shown picture to the device gallery on request. The view fields, pics and
 * currIndex are filled by the MomentGalleryFragment_ subclass, which then calls setupPager. That
 * subclass also runs saveImage on a background thread and posts showToast to the UI thread, as the
 * @UiThread annotation asks.
 */
package com.quadavan.movietv.comment.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.quadavan.library.BaseFragment;
import com.quadavan.library.util.ImageCompressor;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.comment.support.adapter.MomentGalleryAdapter;
import com.quadavan.movietv.comment.support.widget.CirclePageIndicator;
import com.quadavan.movietv.comment.support.widget.ViewPagerFixed;
import com.quadavan.movietv.common.image.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.UiThread;

public class MomentGalleryFragment extends BaseFragment {

    ViewPagerFixed viewPager;

    CirclePageIndicator indicator;

    /**
     * Picture URLs or local paths and the index to open on, both read from the fragment arguments
     * "pics" and "currIndex".
     */
    ArrayList<String> pics;
    int currIndex;

    MomentGalleryAdapter adapter;

    void setupPager() {

        adapter = new MomentGalleryAdapter(getActivity(), pics, new MomentGalleryAdapter.OnPressDownLoadListener() {
            @Override
            public void onPressDownload() {
                // Uses the page now shown rather than currIndex, since the user may have swiped.
                // Strings starting with "http" are downloaded and saved; any other string is
                // already a local file, so only its path is shown.
                String currPictureUrl = pics.get(viewPager.getCurrentItem());
                if (currPictureUrl != null) {
                    if (currPictureUrl.startsWith("http")) {
                        saveImage(currPictureUrl);
                    } else {
                        showToast("图片保存在" + currPictureUrl);
                    }
                }
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currIndex);
        // The indicator gets the same start index so its highlighted dot matches the opening page.
        indicator.setViewPager(viewPager, currIndex);
        // With zero or one picture the indicator is hidden yet keeps its layout space.
        if (pics != null && pics.size() < 2) {
            indicator.setVisibility(View.INVISIBLE);
        }
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @UiThread
    void showToast(String message) {
        ToastUtils.showToast(message);
    }

    void saveImage(String url) {
        try {

            // Loads the bitmap from the URL on the calling thread, which in the subclass is a
            // background task.
            Bitmap bitmap = ImageCompressor.loadBitmap(url);
            String outpath = StoragePaths.getSaveImageDirectory(getContext());

            // The file name is the current time in milliseconds, so repeated saves do not
            // overwrite each other.
            String path = outpath + File.separator + System.currentTimeMillis() + ".jpg";
            // Quality 100 keeps full JPEG quality when writing the file.
            ImageCompressor.compress(bitmap, path, 100);
            if (path.endsWith("jpg")) {
                // Also registers the file with the media store, then asks for the public DCIM
                // folder to be scanned: a scan on KitKat and later, a media-mounted broadcast
                // before that.
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), path, "示例应用图片", "示例应用图片");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(getContext(), new
                            String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()}, null, null);
                } else {
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath())));
                }

            }
            showToast("图片保存在" + outpath);
        } catch (Throwable ex) {
            // Any failure, from loading the bitmap to inserting it, ends in the failure toast
            // instead of the saved toast.
            ex.printStackTrace();
            showToast("下载失败");
        }

    }
}
