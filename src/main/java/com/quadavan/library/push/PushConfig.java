package com.quadavan.library.push;

import android.content.Context;

/**
 * What the push service needs from the app's client: opening and closing its socket.
 */
public interface PushConfig {

    boolean DEBUG = false;

    void openSocket(Context context);

    void closeSocket(Context context);

    boolean isConnected();
}
