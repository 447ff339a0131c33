/*
 * Resets a password in two steps on one screen: the mobile step requests a verification code and
 * collects it, then the password step takes the new password twice. The get-code button starts a
 * 60-second countdown once the code response arrives. Pressing back on the password step returns
 * to the mobile step instead of leaving. submitReset checks all four fields, sends them with the
 * common session parameters, and on success returns the mobile and password to the caller with
 * RESULT_OK.
 */
package com.quadavan.movietv.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.util.DesUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.UserSession;

import java.util.Map;

public class ForgetActivity extends ToolbarBaseActivity {
    EditText mobileInput;
    EditText vcodeInput;
    EditText passwordInput;
    EditText repasswordInput;
    Button getCodeButton;
    View mobileLayout;
    View passwordLayout;

    /**
     * Counts down 60 s in 1 s ticks and shows the whole seconds left; for example, 45500 ms left
     * shows 45. onFinish enables the button again after handleCodeSent disabled it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(String.format("%d秒重新获取", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("重新获取");
            getCodeButton.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_forget);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        mobileInput = (EditText) findViewById(R.id.mobile);
        vcodeInput = (EditText) findViewById(R.id.vcode);
        getCodeButton = (Button) findViewById(R.id.getCode);
        passwordInput = (EditText) findViewById(R.id.password);
        repasswordInput = (EditText) findViewById(R.id.repassword);
        mobileLayout = findViewById(R.id.mobileLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        // Moving to the password step needs only a non-empty code; the code is sent together with
        // the new password later in submitReset.
        findViewById(R.id.forgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vcodeVal = vcodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(vcodeVal)) {
                    vcodeInput.setError("请输入验证码");
                    vcodeInput.requestFocus();
                } else {
                    passwordLayout.setVisibility(View.VISIBLE);
                    mobileLayout.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.resetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReset();
            }
        });
        // The code request needs only a non-empty trimmed mobile number.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileVal = mobileInput.getText().toString().trim();
                if (TextUtils.isEmpty(mobileVal)) {
                    mobileInput.setError("请输入手机号");
                    mobileInput.requestFocus();
                } else {
                    addSubscription(ApiFactory.getInstance(v.getContext()).getService().requestAuthCode(mobileVal)
                            .subscribe(new BaseResponseDataSubscriber() {
                                @Override
                                public void onDataResponse(Object response) {
                                    handleCodeSent((BaseResponse) response);
                                }

                                // The button is disabled and the countdown started only once this
                                // response arrives, so the button stays usable until then.
                                public void handleCodeSent(BaseResponse baseResponse) {
                                    vcodeInput.requestFocus();
                                    if (countDownTimer != null) {
                                        getCodeButton.setEnabled(false);
                                        countDownTimer.start();
                                    }
                                }
                            }));
                }
            }
        });

    }

    /**
     * Cancelling stops further ticks from writing to the button after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * While the password step is visible, back returns to the mobile step and keeps its inputs;
     * only from the mobile step does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (mobileLayout.getVisibility() != View.VISIBLE) {
            mobileLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks run in order and stop at the first failure, putting the error and focus on that
     * field: mobile, code, password, length 6 to 20 after trimming, repeat, then match. For
     * example, a 5-character password fails the length check before the repeat field is read.
     */
    private void submitReset() {
        final String mobileVal = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobileVal)) {
            mobileInput.setError("请输入手机号");
            mobileInput.requestFocus();
            return;
        }
        String vcodeVal = vcodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(vcodeVal)) {
            vcodeInput.setError("请输入验证码");
            vcodeInput.requestFocus();
            return;
        }
        final String passwordVal = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(passwordVal)) {
            passwordInput.setError("请设置密码");
            passwordInput.requestFocus();
            return;
        }
        if (passwordVal.length() < 6 || passwordVal.length() > 20) {
            passwordInput.setError("密码长度不正确");
            passwordInput.requestFocus();
            return;
        }
        String repasswordVal = repasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(repasswordVal)) {
            repasswordInput.setError("请再次输入密码");
            repasswordInput.requestFocus();
            return;
        }
        if (!passwordVal.equals(repasswordVal)) {
            repasswordInput.setError("两次输入的密码不一样");
            repasswordInput.requestFocus();
            return;
        }

        // The password is encrypted with DesUtils.encrypt before it is sent; if encryption throws,
        // the exception is printed and the request goes out with no password entry.
        Map<String, String> params = UserSession.buildCommonParams();
        params.put("mobile", mobileVal);
        try {
            params.put("password", DesUtils.encrypt(passwordVal));
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vCode", vcodeVal);
        showLoading("请稍候...");
        addSubscription(ApiFactory.getInstance(this).getService().resetPassword(params).subscribe(new BaseResponseDataSubscriber() {
            @Override
            public void onDataResponse(Object response) {
                handleResetSuccess((BaseResponse) response);
            }

            // Returns the trimmed mobile and the plain trimmed password under "mobile" and
            // "password" in the result intent.
            public void handleResetSuccess(BaseResponse baseResponse) {
                Intent data = new Intent();
                data.putExtra("mobile", mobileVal);
                data.putExtra("password", passwordVal);
                setResult(RESULT_OK, data);
                finish();
            }
        }));
    }
}
