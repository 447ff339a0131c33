/*
 * Feedback chat screen whose text and picked images go through a MessageListFragment bound to a
 * local group. setupMessageFragment creates the group and places the fragment in the container.
 * sendMessage forwards trimmed text to the fragment. pickImage opens a picker dialog, and
 * onPickResult uploads the chosen file, then passes both its local path and the returned URL to
 * the fragment. FeedbackActivity_ fills the fields before the views bind and calls
 * setupMessageFragment after binding.
 */
package com.quadavan.movietv.setting;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.FileResponse;
import com.quadavan.movietv.BaseMessageClient;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.fragment.MessageListFragment;
import com.quadavan.movietv.user.fragment.MessageListFragment_;
import com.quadavan.movietv.user.view.PickDialog;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackActivity extends ToolbarBaseActivity implements IPickResult {

    EditText contentEdit;

    ApiProvider apiFactory;

    GroupDao groupDao;

    BaseMessageClient accountHelper;

    MessageListFragment messageFragment;

    void setupMessageFragment() {
        // The group is created with the id string "1"; commitAllowingStateLoss keeps the replace
        // from throwing if state has already been saved.
        Group group = groupDao.createGroup(this, String.valueOf(1));
        messageFragment = MessageListFragment_.builder().group(group).build();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, messageFragment).commitAllowingStateLoss();
    }

    void sendMessage() {
        // Whitespace-only input is ignored and left in the field; other input clears the field
        // even when no fragment exists.
        String content = contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            contentEdit.getText().clear();
            if (messageFragment != null) {
                messageFragment.sendText(content.trim());
            }
        }
    }

    void pickImage() {
        // No callback is passed here; the dialog is shown on this activity, which implements
        // IPickResult to take the result.
        PickDialog.newInstanceWithoutCallback(new PickSetup()
                .setCancelText("取消")
                .setTitle("选择照片")
                .setCameraButtonText("拍照")
                .setGalleryButtonText("从手机相册选择")
                .setButtonOrientationInt(LinearLayout.HORIZONTAL)).show(this);
    }

    @Override
    public void onPickResult(PickResult pickResult) {
        if (pickResult.getError() == null) {
            File file = new File(pickResult.getPath());
            if (file != null) {
                final String fileName = file.getAbsolutePath();
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("img", "img", requestFile);
                addSubscription(apiFactory.getService().uploadImage(body).subscribe(new BaseResponseDataSubscriber() {
                    @Override
                    public void onDataResponse(Object data) {
                        // The response is cast to FileResponse; the fragment gets the local
                        // absolute path together with the server URL.
                        FileResponse responseBody = (FileResponse) data;
                        if (messageFragment != null) {
                            messageFragment.sendImage(fileName, responseBody.url);
                        }
                    }
                }));
            }
        } else {
            // A picker error is shown as a long toast, and nothing is uploaded.
            Toast.makeText(this, pickResult.getError().getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
