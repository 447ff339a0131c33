/*
 * Shows a notification reminder dialog with caller-supplied text, at most once while a stored
 * preference flag is set, unless forced. Its button opens the system notification settings when
 * notifications are off and then closes the dialog.
 */
package com.quadavan.movietv.user.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.util.NotificationUtils;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.R;

public class NotificationStatusDialog extends AppCompatDialog {

    private TextView contentView;

    public NotificationStatusDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    public static void show(Context context, String content, boolean force) {
        // The flag is written after the first showing, so later non-forced calls do nothing; force
        // ignores the flag but still rewrites it.
        boolean hasOpen = PreferenceUtils.getBoolean("NotificationStatusDialogHasOpen", false);
        if(force){
            hasOpen = false;
        }
        if(!hasOpen) {
            NotificationStatusDialog dialog = new NotificationStatusDialog(context);
            // show() runs onCreate, which looks up contentView, so setContent has to come after it
            // or its null check drops the text.
            dialog.show();
            dialog.setContent(content);
            PreferenceUtils.putBoolean("NotificationStatusDialogHasOpen", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);

        contentView = (TextView)findViewById(R.id.content);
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
                if(!NotificationUtils.isNotificationEnabled(v.getContext())) {
                    NotificationUtils.openNotificationSettings(v.getContext());
                }
                cancel();
            }
        });
        // The label is chosen once, from the notification state when the dialog is created, and is
        // not refreshed if the user changes settings while it is open.
        openView.setText(NotificationUtils.isNotificationEnabled(getContext()) ? "确定" : "开启消息栏通知提醒");
    }

    public void setContent(String content) {
        if(contentView != null) {
            contentView.setText(content);
        }
    }
}
