/*
 * Push service whose configuration comes from the MessageClient singleton. It refuses binding by
 * returning null, so it is used only by starting it.
 */
package com.quadavan.movietv;

import android.content.Intent;
import android.os.IBinder;

import com.quadavan.library.push.PushConfig;
import com.quadavan.library.push.PushService;

public class MessageService extends PushService {

    @Override
    protected PushConfig getPushConfig() {
        return MessageClient.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
