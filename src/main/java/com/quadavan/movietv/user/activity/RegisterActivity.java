/*
 * Creates an account from a mobile number and a password typed twice, then logs the new user in.
 * register() checks the fields in order, adds the mobile number and the encrypted password to
 * UserSession's common parameters, and posts the registration through ApiFactory's service. The
 * AuthGuestResponse from a data response is handed to UserSession.login, and the loader is hidden
 * when the request stream completes. The screen closes only when a LoginEvent reaches
 * onEventMainThread.
 */
package com.quadavan.movietv.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.util.DesUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.db.remote.AuthGuestResponse;
import com.quadavan.movietv.user.event.LoginEvent;

import java.util.Map;

public class RegisterActivity extends ToolbarBaseActivity {
    EditText mobileEdit;
    EditText passwordEdit;
    EditText repasswordEdit;
    View registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_register);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();

        mobileEdit = (EditText)findViewById(R.id.mobile);
        passwordEdit = (EditText)findViewById(R.id.password);
        repasswordEdit = (EditText)findViewById(R.id.repassword);
        registerButton = findViewById(R.id.register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Checks run in field order (mobile, password, repeat), and each check returns at the first
     * failure, so only one field shows an error at a time.
     */
    private void register(){
        String mobile = mobileEdit.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)) {
            mobileEdit.setError("请输入手机号");
            mobileEdit.requestFocus();
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if(TextUtils.isEmpty(password)) {
            passwordEdit.setError("请设置密码");
            passwordEdit.requestFocus();
            return;
        } else if(password.length() < 6 || password.length() > 20) {
            passwordEdit.setError("密码长度不正确");
            passwordEdit.requestFocus();
            return;
        }
        String repassword = repasswordEdit.getText().toString().trim();
        if(TextUtils.isEmpty(repassword)) {
            repasswordEdit.setError("请再次输入密码");
            repasswordEdit.requestFocus();
            return;
        } else if(!password.equals(repassword)) {
            repasswordEdit.setError("两次输入的密码不一样");
            repasswordEdit.requestFocus();
            return;
        }

        Map<String, String> params = UserSession.buildCommonParams();
        params.put("mobile", mobile);
        try {
            params.put("password", DesUtils.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoading("注册...");
        // Only onDataResponse logs in; onCompleted calls the base handler and then hides the
        // loader, whatever the data.
        addSubscription(ApiFactory.getInstance(this).getService().registerByMobile(params).subscribe(new BaseResponseDataSubscriber<AuthGuestResponse>() {
            @Override
            public void onDataResponse(AuthGuestResponse authGuestResponse) {
                UserSession.login(authGuestResponse);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideLoading();
            }
        }));
    }
    /**
     * Closes on any LoginEvent rather than in onDataResponse, so the screen stays open until the
     * login is published.
     */
    public void onEventMainThread(LoginEvent event) {
        finish();
    }
}
