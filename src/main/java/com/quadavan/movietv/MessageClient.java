/*
 * Application-wide singleton of the message client. getInstance builds it once from the
 * application context, opens the database helper and both DAOs, then makes sure the feedback group
 * exists. The four inbound handlers are overridden to run the base implementation as
 * BackgroundExecutor tasks, so onMessage returns before any database or notification work. Each
 * task hands a throwable to the default uncaught exception handler.
 */
package com.quadavan.movietv;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quadavan.movietv.user.db.DatabaseHelper;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.MessageDao;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class MessageClient extends BaseMessageClient {

    /**
     * Only ever the application context, since getInstance is the sole caller of the private
     * constructor.
     */
    private Context context;
    private DatabaseHelper databaseHelper;

    private MessageClient(Context context){
        this.context = context;
    }

    /**
     * The first call creates and initialises the instance; later calls return it and ignore their
     * context. The notifier is set to null only for the construction and then restored.
     */
    public static MessageClient getInstance(Context context){
        if(instance == null){
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new MessageClient(context.getApplicationContext());
            instance.initDaos();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private static MessageClient instance;

    /**
     * A DAO that cannot be created is logged and its field stays null. createFeedbackGroup runs
     * last because it uses groupDao.
     */
    private void initDaos() {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        try {
            groupDao = new GroupDao(databaseHelper.getDao(Group.class));
        } catch (java.sql.SQLException e) {
            Log.e("MessageClient_", "Could not create DAO groupDao", e);
        }
        try {
            messageDao = new MessageDao(databaseHelper.getDao(Message.class));
        } catch (java.sql.SQLException e) {
            Log.e("MessageClient_", "Could not create DAO messageDao", e);
        }
        createFeedbackGroup();
    }

    /**
     * Queued with no delay, so the frame is stored on a worker thread after onMessage returns.
     * MessageClient.super reaches the base implementation from inside the anonymous task instead
     * of calling this override again; the three overrides below follow the same pattern.
     */
    @Override
    void handleImMessage(final Context context, final JSONObject msg) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MessageClient.super.handleImMessage(context, msg);
                } catch (Throwable e) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Building and posting the notification likewise happens off the calling thread.
     */
    @Override
    void showNotification(final Context context, final JSONObject data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MessageClient.super.showNotification(context, data);
                } catch (Throwable e) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void handleReceived(final Context context, final JSONObject data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MessageClient.super.handleReceived(context, data);
                } catch (Throwable e) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void handleCustomMessage(final Context context, final String message, final String custom) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MessageClient.super.handleCustomMessage(context, message, custom);
                } catch (Throwable e) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
