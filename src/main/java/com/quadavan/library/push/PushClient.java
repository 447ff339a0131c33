package com.quadavan.library.push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.quadavan.library.BaseApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The push channel: one WebSocket with JSON text frames to the push host, opened for the current
 * user and reopened after a failure.
 */
public abstract class PushClient implements PushConfig {

    private static final int JOB_ID = 1001;
    private static final long RECONNECT_DELAY_MS = 5000;

    static String appName;
    static String serverUrl;

    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket socket;
    private boolean connected;
    private boolean wanted;

    public static void init(Context context, String appName, String url) {
        PushClient.appName = appName;
        PushClient.serverUrl = url;
    }

    /**
     * Starts the push service and schedules the job that restarts it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(PushUtils.ACTION_PREFIX + PushUtils.getActionSuffix(context)).setPackage(context.getPackageName());
        ContextCompat.startForegroundService(context, intent);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, PushJobService.class))
                    .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
        }
    }

    @Override
    public synchronized void openSocket(final Context context) {
        wanted = true;
        if (socket != null || serverUrl == null) {
            return;
        }
        HttpUrl url = HttpUrl.parse(serverUrl.replaceFirst("^ws", "http"));
        if (url == null) {
            return;
        }
        url = url.newBuilder().addQueryParameter("app", appName)
                .addQueryParameter("uid", BaseApplication.uid)
                .addQueryParameter("token", BaseApplication.token)
                .addQueryParameter("os", "android").build();
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (PushClient.this) {
                    if (webSocket != socket) {
                        return;
                    }
                }
                onSocketOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                PushClient.this.onMessage(context, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(webSocket, context, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed(webSocket, context, String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public synchronized void closeSocket(Context context) {
        wanted = false;
        if (socket != null) {
            socket.close(1000, "close");
            socket = null;
        }
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    public void send(String text) {
        WebSocket current = socket;
        if (current != null) {
            current.send(text);
        }
    }

    public void onSocketOpen(WebSocket webSocket, Response response) {
        connected = true;
    }

    protected abstract void onMessage(Context context, String message);

    protected abstract void onSocketClosed(Context context, String message);

    private void closed(WebSocket webSocket, final Context context, String reason) {
        synchronized (this) {
            if (webSocket != socket) {
                return;
            }
            socket = null;
            connected = false;
        }
        onSocketClosed(context, reason);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wanted) {
                    openSocket(context);
                }
            }
        }, RECONNECT_DELAY_MS);
    }
}
