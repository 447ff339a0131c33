package com.quadavan.movietv.user.event;

import com.quadavan.movietv.user.db.remote.AuthGuestResponse;

/**
 * Posted after every login; isLogin is false for a guest login.
 */
public class LoginEvent {
    public boolean isLogin;
    public AuthGuestResponse response;

    public LoginEvent(boolean isLogin, AuthGuestResponse response) {
        this.isLogin = isLogin;
        this.response = response;
    }
}
