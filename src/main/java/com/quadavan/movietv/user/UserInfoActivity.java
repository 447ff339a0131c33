/*
 * Profile-editing screen that loads the current user's info from the API and lets the avatar,
 * nickname, description and birthday be changed. Nickname and description go through a shared text
 * dialog and the birthday through a date picker. A new avatar goes through picking, cropping
 * (request code 3) and upload. Every path ends in saveUserInfo, which sends all four values to
 * updateUserInfo; on success it stores head and nick in UserPrefs and posts ModifyUserEvent.
 * headUrl is the shared state: bindUserInfo and a finished upload set it, and every save reads it.
 * UserInfoActivity_ assigns the fields in init_ and onViewChanged before setupViews runs.
 */
package com.quadavan.movietv.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.BaseResponseSubscriber;
import com.quadavan.library.net.response.FileResponse;
import com.quadavan.library.util.SafeParser;
import com.quadavan.library.util.ImageCapture;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.db.remote.UserInfo;
import com.quadavan.movietv.user.event.ModifyUserEvent;
import com.quadavan.movietv.user.view.PickDialog;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.e.b;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class UserInfoActivity extends ToolbarBaseActivity implements b{

    /**
     * Written only after a successful save, and then only with the head and nick that were sent.
     */
    UserPrefs userPreferences;

    ApiProvider apiProvider;

    SimpleDraweeView avatarView;

    TextView idView;

    TextView nickView;

    TextView birthdayView;

    TextView descView;

    /**
     * Avatar URL sent on every save; null until bindUserInfo or an upload sets it, and the
     * subclass keeps it across recreation.
     */
    String headUrl;

    void setupViews() {
        setToolbarTitle("编辑资料");
        loadUserInfo();
        // uid is displayed as it is, while loadUserInfo parses it with SafeParser for the request.
        idView.setText(String.format("%sID：%s", getString(R.string.app_name), BaseApplication.uid));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any toolbar menu item triggers a save; the item itself is not inspected.
        saveUserInfo();
        return super.onMenuItemClick(item);
    }

    /**
     * When r.b() is null, the URI from r.a() is sent to cropping; otherwise a toast shows r.b()'s
     * message.
     */
    @Override
    public void a(com.vansuita.pickimage.b.a r) {
        if (r.b() == null) {
            startCrop(r.a());
        }else{
            Toast.makeText(this, r.b().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void showPickImageDialog(){
        PickSetup setup = new PickSetup()
                .setCancelText("取消")
                .setTitle("选择照片")
                .setCameraButtonText("拍照")
                .setGalleryButtonText("从手机相册选择")
                .setButtonOrientationInt(LinearLayoutCompat.HORIZONTAL);
        // The cast needs this activity to be a FragmentActivity, or show fails with
        // ClassCastException.
        PickDialog.build(setup)
                .show((FragmentActivity) this);
    }

    void editNick(View view){
        // Inflated with a null parent and then handed to showEditDialog, which finds R.id.edit in
        // it again.
        final View editView = LayoutInflater.from(view.getContext()).inflate(R.layout.personal_layout_edittext, null);
        final TextView hint = (TextView) editView.findViewById(R.id.hint);
        final EditText editText = (EditText) editView.findViewById(R.id.edit);
        editText.setHint("输入您的昵称");
        editText.setSingleLine();
        // LengthFilter(8) also applies to the setText call below, so a current nickname longer
        // than 8 characters is cut to 8 in the editor.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        editText.setText(nickView.getText());
        editText.setSelection(editText.length());
        // The counter changes only after an edit, so the hint keeps its layout text until the
        // first keystroke; typing one character into "abc" shows "4 (8)".
        editText.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                hint.setText(String.format("%d (8)", s.length()));
                                            }
                                        }
        );
        showEditDialog("昵称", editView, nickView);
    }

    void editDescription(View view){
        final View dlView = LayoutInflater.from(view.getContext()).inflate(R.layout.personal_layout_edittext, null);
        final TextView hint = (TextView)dlView.findViewById(R.id.hint);
        final EditText editText = (EditText) dlView.findViewById(R.id.edit);
        editText.setHint("输入您的个人签名");
        // Same pattern as editNick, but with a 30-character limit and no single-line setting, so
        // the signature can wrap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        editText.setText(descView.getText());
        editText.setSelection(editText.length());
        editText.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                hint.setText(String.format("%d (30)", s.length()));
                                            }
                                        }
        );
        showEditDialog("个人签名", dlView, descView);
    }

    void pickBirthday(View view){
        // Starting date for the picker, whose month argument is zero-based.
        int mYear = 1990;
        int mMonth = 10;
        int mDay = 1;
        DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Turns the zero-based month into a 1-based one and zero-pads month and day;
                // picking 5 March 2001 arrives as (2001, 2, 5) and is shown as 2001-03-05.
                month = month+1;
                String y = String.valueOf(year);
                String m = month<10?"0"+month:String.valueOf(month);
                String d = dayOfMonth<10?"0"+dayOfMonth:String.valueOf(dayOfMonth);
                birthdayView.setText(String.format("%s-%s-%s", y, m, d));
                // Each date choice saves at once, together with the current text of the other
                // fields.
                saveUserInfo();
            }
        }, mYear, mMonth, mDay);

        // The maximum date is the current time, so future dates cannot be picked.
        dp.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dp.show();
    }

    void showEditDialog(String title, final View editView, final TextView toText){
        // The target TextView changes only when the positive button is pressed; cancelling leaves
        // it untouched.
        final EditText editText = (EditText) editView.findViewById(R.id.edit);
        new AlertDialog.Builder(this)
                .setTitle(String.format("编辑%s", title))
                .setView(editView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toText.setText(editText.getText());
                        // The save reads the text just set, so a nickname cleared to empty is
                        // stopped by saveUserInfo's length check.
                        saveUserInfo();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2 = camera photo, 1 = gallery pick, 3 = cropped image
        if (Activity.RESULT_OK == resultCode){
            // Camera branch: the file at ImageCapture.currentPhotoPath is added to the gallery and
            // then sent to cropping.
            if (requestCode == 2){
                ImageCapture.addPhotoToGallery(getContext());
                startCrop(Uri.fromFile(new File(ImageCapture.currentPhotoPath)));
            }else if (requestCode == 1){
                // A null result intent is ignored without a message, while a null data URI shows a
                // toast.
                if (data!=null) {
                    Uri imageUri = data.getData();
                    if (imageUri==null){
                        Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
                    }else {
                        startCrop(imageUri);
                    }
                }
            }else if(requestCode == 3){
                // The cropped image is shown before the upload finishes; a URISyntaxException is
                // only printed and leaves headUrl unchanged.
                if (data!=null) {
                    Uri imageUri = data.getData();
                    avatarView.setImageURI(imageUri);
                    try {
                        uploadImage(imageUri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    void uploadImage(Uri uri) throws URISyntaxException {
        // java.net.URI must map to a file-scheme path; a malformed string throws
        // URISyntaxException, and a non-file URI makes new File throw IllegalArgumentException.
        File file = new File(new URI(uri.toString()));
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The file is sent as the form field "img" with the file name "img".
        MultipartBody.Part part = MultipartBody.Part.createFormData("img", "img", requestBody);
        addSubscription(apiProvider.getService().uploadImage(part)
                        .subscribe(new BaseResponseDataSubscriber<FileResponse>() {

                            @Override
                            public void onDataResponse(FileResponse response) {
                                // headUrl becomes the server URL before saving, so the profile
                                // stores the uploaded address and not the local crop.
                                if (response != null) {
                                    headUrl = response.url;
                                    avatarView.setImageURI(headUrl);
                                    saveUserInfo();
                                }
                            }
                        })
        );
    }

    void loadUserInfo() {
        // SafeParser turns uid into the numeric id for the request, and bindUserInfo runs only
        // when the response carries data.
        addSubscription(apiProvider.getService().getUserInfo(SafeParser.parseLongOrDefault(BaseApplication.uid))
                        .subscribe(new BaseResponseDataSubscriber<UserInfo>() {

                            @Override
                            public void onDataResponse(UserInfo userInfo) {
                                bindUserInfo(userInfo);
                            }
                        })
        );
    }

    void saveUserInfo(){
        // The values are captured when the method is called; head and nick are final so the
        // success callback stores exactly what was sent, even if the views change before the
        // response.
        final String head = headUrl;
        final String nick = nickView.getText().toString();
        String desc = descView.getText().toString();
        final String birth = birthdayView.getText().toString();
        // Checked in order: an empty nickname stops the save, then a head URL ending in ".gif"
        // does; for example, head "a.gif" with nick "x" never reaches the API. The suffix test is
        // case-sensitive.
        if (nick.length() < 1) {
            ToastUtils.showToast("请填写名字~");
        } else if (!TextUtils.isEmpty(head) && head.endsWith(".gif")) {
            ToastUtils.showToast("不支持gif格式，请更换头像~");
        } else {
            final Subscriber<BaseResponse> subscriber = new BaseResponseSubscriber() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse)o;
                    // Code 0 counts as success; any other code shows response.msg and leaves the
                    // prefs untouched. Birth and desc are never stored locally.
                    if (response.code == 0) {
                        UserPrefs.UserPrefsEditor editor = userPreferences.edit();
                        editor.headEditor().put(head);
                        editor.nickEditor().put(nick);
                        editor.apply();
                        EventBus.getDefault().post(new ModifyUserEvent());
                        ToastUtils.showToast("已保存");
                    } else {
                        ToastUtils.showToast(response.msg);
                    }
                }
            };
            // Unlike uploadImage and loadUserInfo, this method registers the subscriber before the
            // request is subscribed.
            addSubscription(subscriber);
            apiProvider.getService().updateUserInfo(head, nick, birth, desc).subscribe(subscriber);
        }
    }

    void bindUserInfo(UserInfo userInfo){
        // Overwrites headUrl with the server value, so an upload URL restored from saved state is
        // replaced when this response arrives.
        headUrl = userInfo.head;
        avatarView.setImageURI(userInfo.head);
        // An empty birth leaves the text unchanged and only sets a hint.
        if (TextUtils.isEmpty(userInfo.birth))
            birthdayView.setHint("我的生日");
        else
            birthdayView.setText(JoinUtils.format(userInfo.birth));
        nickView.setText(JoinUtils.format(userInfo.nick));
        descView.setText(JoinUtils.format(userInfo.introduction));
    }

    void startCrop(Uri uri){
        // Request code 3 sends the cropped image back to the crop branch of onActivityResult.
        CropActivity_.intent(this).uri(uri).startForResult(3);
    }

}
