/*
 * Signs a user in with a mobile number and password by sending them through UserSession's
 * third-party login call, then closes when a login event arrives. onCreate wires the login button
 * to login(), the register link to RegisterActivity, and the forgotten-password link to
 * ForgetActivity with request code 1. A successful return from that screen fills both fields and
 * logs in at once. The loading indicator that login() shows stays up until a LoginEvent finishes
 * the screen or a LogoutEvent hides it.
 */
package com.quadavan.movietv.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.event.LogoutEvent;
import com.quadavan.library.util.DesUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.event.LoginEvent;

import java.util.HashMap;
import java.util.Map;

public class LoginMobileActivity extends ToolbarBaseActivity {
    EditText mobileEdit;
    EditText passwordEdit;
    View loginButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login_mobile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();

        mobileEdit = (EditText)findViewById(R.id.mobile);
        passwordEdit = (EditText)findViewById(R.id.password);
        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(LoginMobileActivity.this,RegisterActivity.class));
            }
        });
        findViewById(R.id.forgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginMobileActivity.this,ForgetActivity.class),1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 with data is used. A missing extra leaves
        // its field empty, so login() stops at that field's error.
        if(resultCode == RESULT_OK && requestCode == 1 && data != null) {
            String mobile = data.getStringExtra("mobile");
            String password = data.getStringExtra("password");
            mobileEdit.setText(mobile);
            passwordEdit.setText(password);
            login();
        }
    }

    private void login(){
        // Both values are trimmed, so input of only spaces counts as empty. The first empty field
        // gets the error and focus, and nothing is sent.
        String mobile = mobileEdit.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)) {
            mobileEdit.setError("请输入手机号");
            mobileEdit.requestFocus();
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if(TextUtils.isEmpty(password)) {
            passwordEdit.setError("请输入密码");
            passwordEdit.requestFocus();
            return;
        }
        // Mobile login uses third-party type "5": the number is both the uid and the nickname, and
        // the password, encrypted with DesUtils, is the token.
        Map<String, String> thirdType = new HashMap<>();
        thirdType.put("thirdType", "5");
        thirdType.put("thirdUid", mobile);
        thirdType.put("nick", mobile);
        try {
            thirdType.put("thirdToken", DesUtils.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This class never hides the loader on success; the LoginEvent handler finishes the
        // activity instead.
        showLoading("登陆...");
        UserSession.loginThirdParty(getActivity(), thirdType);
    }

    /**
     * Event-bus callback on the main thread. It closes this screen after any LoginEvent, including
     * one caused by registering or by resetting the password.
     */
    public void onEventMainThread(LoginEvent event) {
        finish();
    }

    public void onEventMainThread(LogoutEvent event) {
        hideLoading();
    }
}
