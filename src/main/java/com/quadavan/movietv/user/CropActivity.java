/*
 * Lets the user rotate and crop the image at imageUri and hands the saved crop back to the caller.
 * setupCropper needs cropView to be assigned first; it loads the image and attaches one shared
 * listener to the done and rotate buttons. Done saves the crop to a fixed cache file, and on a
 * successful save the file's Uri is returned with RESULT_OK.
 */
package com.quadavan.movietv.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;

import java.io.File;

public class CropActivity extends ToolbarBaseActivity {

    CropImageView cropView;

    Uri imageUri;

    void setupCropper() {
        // With no Uri the screen closes at once after a toast and sets no result, so the caller
        // gets the default cancelled result.
        if (imageUri == null) {
            ToastUtils.showToast("获取图片失败");
            finish();
        } else {
            cropView.b(300, 300);
            cropView.startLoad(imageUri, new LoadCallback() {

                @Override
                public void onError() {

                }

                @Override
                public void onSuccess() {

                }
            });
            findViewById(R.id.buttonDone).setOnClickListener(buttonClickListener);
            findViewById(R.id.buttonRotateLeft).setOnClickListener(buttonClickListener);
            findViewById(R.id.buttonRotateRight).setOnClickListener(buttonClickListener);
        }
    }

    /**
     * One listener serves all three buttons and tells them apart by view id; taps from any other
     * id are ignored.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buttonDone) {
                cropAndReturn();
            } else if (v.getId() == R.id.buttonRotateLeft) {
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            } else if (v.getId() == R.id.buttonRotateRight) {
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        }
    };

    public void cropAndReturn() {
        // The loading indicator is hidden only in the crop error callback or the save callbacks,
        // so it stays up until the save step ends.
        showLoading("请稍候...");
        cropView.startCrop(getTempUri(), new CropCallback() {
            @Override
            public void onSuccess(Bitmap croppedImage) {

            }

            @Override
            public void onError() {
                hideLoading();
                ToastUtils.showToast("裁剪图片失败");
            }
        }, new SaveCallback() {
            @Override
            public void onSuccess(Uri outputUri) {
                hideLoading();
                Intent data = new Intent();
                // The result Intent carries the saved file's Uri as its data.
                data.setData(outputUri);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError() {
                hideLoading();
                ToastUtils.showToast("裁剪图片失败");
            }
        });
    }

    public Uri getTempUri() {
        // The file name never changes, so each crop overwrites the previous one in the cache
        // directory.
        return Uri.fromFile(new File(getActivity().getCacheDir(), "temp"));
    }

}
