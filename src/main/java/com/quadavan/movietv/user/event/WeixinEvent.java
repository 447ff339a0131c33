package com.quadavan.movietv.user.event;

import android.os.Bundle;

/**
 * A WeChat response: code is the errCode, extras holds the auth code of a successful login.
 */
public class WeixinEvent {
    public int code;
    public Bundle extras;
}
