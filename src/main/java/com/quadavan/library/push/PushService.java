/*
 * A started service that, on each start command, goes to the foreground on API 26 and up, then
 * asks the subclass's PushConfig to open its socket when it is not connected. On destroy it closes
 * that socket. START_STICKY asks the system to recreate the service after it is killed, which runs
 * onStartCommand again and so reopens the socket.
 */
package com.quadavan.library.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

/**
 * Keeps the push socket of the app's client open while it runs.
 */
public abstract class PushService extends Service {

    private static final String CHANNEL = "push";

    /**
     * May return null; both callbacks then skip every socket call.
     */
    protected abstract PushConfig getPushConfig();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(getApplicationInfo().icon).build());
        }
        PushConfig config = getPushConfig();
        if (config != null && !config.isConnected()) {
            config.openSocket(getApplicationContext());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        PushConfig config = getPushConfig();
        if (config != null) {
            config.closeSocket(getApplicationContext());
        }
        super.onDestroy();
    }
}
