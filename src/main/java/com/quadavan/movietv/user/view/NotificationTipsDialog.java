/*
 * Offers to notify the user about an article through system notifications and, optionally, a
 * mobile number sent to the server. The first call shows the dialog and sets a preference flag;
 * later non-forced calls skip the dialog and, if a number was saved after an earlier submission,
 * send that number for the new article instead. The confirm button validates and submits the
 * number through submitMobile, then sends the user to notification settings when notifications are
 * off.
 */
package com.quadavan.movietv.user.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.library.util.ValidateUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.ApiService;

public class NotificationTipsDialog extends AppCompatDialog {

    private TextView titleView;
    private TextView contentView;
    private CheckBox mobileCheckbox;
    private EditText mobileInput;
    /**
     * Held until the user confirms, since the number is submitted on click rather than when the
     * dialog is shown.
     */
    private long articleId;

    public NotificationTipsDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    public static void show(Context context, long articleId, String title, boolean force) {
        boolean hasOpen = PreferenceUtils.getBoolean("NotificationTipsDialogHasOpen", false);
        if(force){
            hasOpen = false;
        }
        if(!hasOpen) {
            NotificationTipsDialog dialog = new NotificationTipsDialog(context);
            // show() triggers onCreate, which looks up titleView, so setTitle has to come after it
            // or its null check would drop the title.
            dialog.show();
            dialog.setTitle(title);
            dialog.setArticleId(articleId);
            PreferenceUtils.putBoolean("NotificationTipsDialogHasOpen", true);
        }else{
            // Reuse the previously submitted mobile number
            String mobile = PreferenceUtils.getString("NotificationTipsMobile", "");
            // Nothing is sent when no number has been saved, for example when every earlier dialog
            // was closed without a valid submission.
            if(!TextUtils.isEmpty(mobile)){
                ApiService apiService = ApiFactory.getInstance(context).getService();
                apiService.addPhoneForWannaWatch(articleId, mobile)
                        .subscribe(new BaseResponseDataSubscriber() {
                            @Override
                            public void onDataResponse(Object objectData) {
                                StateResponse stateResponse = (StateResponse) objectData;
                                handleResponse(stateResponse);
                            }

                            public void handleResponse(StateResponse stateResponse) {
                            }
                        });
            }
        }
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification_tips);

        titleView = (TextView)findViewById(R.id.titleName);
        contentView = (TextView)findViewById(R.id.content);
        mobileCheckbox = (CheckBox)findViewById(R.id.checkbox_mobile);
        mobileInput = (EditText)findViewById(R.id.mobile);

        View closeView = findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        TextView openView = (TextView)findViewById(R.id.cancel);
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result means the box is checked but the number is invalid, so the dialog
                // stays open for correction. False, which also covers an unchecked box, closes the
                // dialog without waiting for the request.
                if(submitMobile()){
                    ToastUtils.showToast("请确认你输入的手机号码");
                }else{
                    if(!isNotificationEnabled()){
                        openNotificationSettings();
                    }
                    cancel();
                }
            }
        });
        // Picked once from the notification state at creation time, like the label in the status
        // dialog.
        openView.setText(isNotificationEnabled() ? "确定" : "开启消息栏通知提醒");
    }

    public void setTitle(String content){
        if(titleView != null) {
            titleView.setText(content);
        }
    }

    boolean isNotificationEnabled(){
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        boolean isOpened = manager.areNotificationsEnabled();
        return isOpened;
    }

    void openNotificationSettings(){
        Context context = getContext();
        // From API 21 the app's own notification settings screen is opened, identified by package
        // name and uid extras; older versions get the app details screen, addressed by a package:
        // URI.
        if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    // Returns true when the checkbox is checked but the entered mobile number is invalid
    boolean submitMobile(){
        // The request is asynchronous, so the result only reports validation: false comes back as
        // soon as a valid number is sent, before the server answers. For example, a checked box
        // with an empty field returns true and sends nothing.
        boolean hasError = false;
        boolean isCheck = mobileCheckbox.isChecked();
        if(isCheck){
            final String mobileVal = mobileInput.getText().toString().trim();
            if(TextUtils.isEmpty(mobileVal) || !ValidateUtils.isMobile(mobileVal)){
                hasError = true;
            }else{
                ApiService apiService = ApiFactory.getInstance(getContext()).getService();
                apiService.addPhoneForWannaWatch(articleId, mobileVal)
                        .subscribe(new BaseResponseDataSubscriber() {
                            @Override
                            public void onDataResponse(Object objectData) {
                                StateResponse stateResponse = (StateResponse) objectData;
                                handleResponse(stateResponse);
                            }

                            public void handleResponse(StateResponse stateResponse) {
                                // The number is saved only once a response arrives, which is what
                                // lets later show() calls resend it without the dialog.
                                PreferenceUtils.putString("NotificationTipsMobile", mobileVal);
                                ToastUtils.showToast("提交成功");
                            }
                        });

            }
        }
        return hasError;
    }

}
