/*
 * Login screen built on BaseSnsActivity whose own addition is a handler that opens
 * LoginMobileActivity.
 */
package com.quadavan.movietv.user.activity;

import android.content.Intent;
import android.view.View;

public class LoginActivity extends BaseSnsActivity {

    public void onClickMobile(View view) {
        startActivity(new Intent(LoginActivity.this, LoginMobileActivity.class));
    }
}
