/*
 * Turns push-socket text into local chat and notification state, and sends outgoing chat messages.
 * onMessage parses brace-framed JSON and dispatches on its code. Custom pushes bump a per-user
 * counter or show a notification, chat frames from another user are stored in that sender's group
 * and answered with a read receipt, and server acknowledgements mark a sent message as delivered.
 * Outgoing messages are stored and posted first, then serialized through SendVO, or marked failed
 * while disconnected; each socket open resends stored pending and failed ones. Both DAO fields
 * must be assigned before any handler runs.
 */
package com.quadavan.movietv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.MessageDao;
import com.quadavan.movietv.user.db.SendVO;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.event.FollowEvent;
import com.quadavan.movietv.user.event.LoginEvent;
import com.quadavan.movietv.user.event.MessageStatusEvent;

import java.sql.SQLException;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;

import org.androidannotations.annotations.EBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EBean
public class BaseMessageClient extends com.quadavan.library.push.PushClient {

    /**
     * Left null by the constructor and assigned from outside, as MessageClient.initDaos does;
     * every method here except markSendFailed uses them without a null check.
     */
    GroupDao groupDao;
    MessageDao messageDao;

    public BaseMessageClient() {
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Obtains the group with id "1" from groupDao.createGroup and, only while its icon is empty,
     * gives it a fixed resource icon and name and saves it, so later calls leave an existing setup
     * untouched.
     */
    void createFeedbackGroup() {
        Group group = groupDao.createGroup(BaseApplication.appContext, String.valueOf(1));
        if (TextUtils.isEmpty(group.icon)) {
            group.icon = "res://mipmap/2130903065";
            group.name = "意见反馈";
            groupDao.update(group);
        }
    }

    /**
     * After the base class handles the open, stored messages matching the state and type
     * conditions are resent oldest create_time first, keeping their original order. State -1 is
     * what markSendFailed writes, so messages that failed while offline are retried here; a failed
     * query is only printed and nothing is resent.
     */
    @Override
    public void onSocketOpen(WebSocket webSocket, Response response) {
        super.onSocketOpen(webSocket, response);
        List<Message> messages = null;
        try {
            messages = messageDao.queryBuilder().orderBy("create_time", true).where().eq("state", 1).or().eq("state", -1).and().eq("type", 2).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (messages != null && !messages.isEmpty()) {
            for (Message message:messages) {
                sendToServer(message);
            }
        }
    }

    /**
     * Only trimmed text framed by braces is parsed; other text, frames without code and unknown
     * codes are dropped. For "message" each msgList entry goes to handleCustomMessage, where
     * optString yields an empty string for a missing key. A JSONException ends processing of the
     * rest of that frame.
     */
    @Override
    protected void onMessage(Context context, String message){
        message = message.trim();
        if(message.startsWith("{") && message.endsWith("}")){
            try {
                JSONObject msg = new JSONObject(message);
                if(msg.has("code")){
                    String code = msg.getString("code");
                    if(code.equals("message")) {
                        if(msg.has("msgList")) {
                            JSONArray msgList = msg.getJSONArray("msgList");
                            for (int i = 0; i < msgList.length(); i++) {
                                JSONObject jMessage = msgList.getJSONObject(i);
                                if(com.quadavan.library.push.PushConfig.DEBUG){
                                    Log.w("Push", "onMessage: " + (jMessage != null ? jMessage.toString() : ""));
                                }

                                handleCustomMessage(context, jMessage.optString("content"), jMessage.optString("custom"));
                            }
                        }
                    } else if(code.equals("immsg")){
                        handleImMessage(context, msg);
                    } else if(code.equals("received")){
                        handleReceived(context, msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSocketClosed(Context context, String message){
    }

    /**
     * Without a sender object no group is made and msgList is ignored. The sender's uid selects
     * the group, and its nick and head overwrite the group's name and icon on every frame.
     * saveReceivedMessage returns 1 for a new message and 0 for a duplicate; any exception stops
     * the loop and is only printed.
     */
    void handleImMessage(final Context context, JSONObject msg){
        try{
            Group group = null;
            if (msg.has("sender")) {
                JSONObject sender = msg.getJSONObject("sender");
                String userId = sender.optString("uid");
                group = groupDao.createGroup(context, userId);
                group.name = sender.optString("nick");
                group.icon = sender.optString("head");
                groupDao.createOrUpdate(group);
            }
            if(group != null && msg.has("msgList")) {
                int count = 0;
                JSONArray msgList = msg.getJSONArray("msgList");
                for(int i = 0; i < msgList.length(); i++) {
                    JSONObject jMessage = msgList.getJSONObject(i);
                    count += saveReceivedMessage(group, jMessage);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A nonzero endTime that has passed drops the push; e.g. endTime 1000 is already past, while 0
     * or a missing key never expires. recordId, or the current time when absent, is both the
     * PendingIntent request code and the notification id, so pushes sharing a recordId replace one
     * another.
     */
    void showNotification(final Context context, JSONObject data) {
        long endLine = data.optLong("endTime");
        if(endLine != 0 && System.currentTimeMillis() > endLine) {
            return;
        }

        // The long is cast to int further down, so only its low 32 bits act as request code and
        // notification id.
        long recordID = data.optLong("recordId", System.currentTimeMillis());
        String title = data.optString("title", context.getString(R.string.app_name));
        String content = data.optString("text");
        String uri = data.optString("uri");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        int defaults = 0;
        defaults |= Notification.DEFAULT_SOUND;

        // A decode failure leaves the large icon null instead of stopping the notification.
        Bitmap myBitmap = null;
        try {
            myBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        mBuilder.setDefaults(defaults).setTicker(content)
                .setContentInfo(context.getResources().getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(myBitmap)
                .setAutoCancel(true);

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        // Tapping opens MainActivity_ with the push's uri as an extra; FLAG_UPDATE_CURRENT makes
        // an existing PendingIntent with the same request code carry the newest uri.
        Intent resultIntent = new Intent(context, MainActivity_.class);
        resultIntent.putExtra("uri", uri);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, (int) recordID, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);
        if (Build.VERSION.SDK_INT >= 26) {
            // From targetSdk 26 a notification without a channel is not shown.
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("message", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            mBuilder.setChannelId("message");
        }
        Notification notification;
        notification = mBuilder.build();
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(Math.abs((int) recordID), notification);
    }

    /**
     * Handles the server's acknowledgement of a sent message: the first stored row whose send_id
     * equals msgId gets state 0 and the server's sendTime, and an unknown msgId changes nothing.
     */
    void handleReceived(Context context, JSONObject data) {
        try {
            String messageId = data.optString("msgId");
            List<Message> messages = messageDao.queryForEq("send_id", messageId);
            if(messages != null && !messages.isEmpty()) {
                Message message = messages.get(0);
                message.state = 0;
                message.sendTime = data.optLong("sendTime");
                messageDao.update(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 101 adds one to a per-user, per-status counter in preferences. For example, uid 42 and
     * status 3 raise key message_42_3 from its stored value (0 if absent) by one, then
     * MessageStatusEvent is posted so listeners can reread it. Type 1000 shows a notification
     * built from the same object; an empty custom string and other types are ignored.
     */
    void handleCustomMessage(Context context, String message, String custom) {
        if(!TextUtils.isEmpty(custom)) {
            try {
                JSONObject jCustom = new JSONObject(custom);
                int type = jCustom.optInt("type");
                if(type == 101) {
                    int contentType = jCustom.optInt("status");
                    String key = String.format("message_%s_%s", BaseApplication.uid, contentType);
                    PreferenceUtils.put(key, PreferenceUtils.get(key, 0) + 1);
                    de.greenrobot.event.EventBus.getDefault().post(new MessageStatusEvent());
                } else if(type == 1000) {
                    showNotification(context, jCustom);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message is stored and posted before sending, so it appears even offline; when
     * disconnected it gets state -1, one of the states onSocketOpen selects for resending.
     */
    public void sendMessage(Message message) {
        saveMessageAndPost(message);
        if (isConnected()){
            sendToServer(message);
        } else {
            markSendFailed(message);
        }
    }

    void sendToServer(Message message) {
        Gson gson = new Gson();
        String json = gson.toJson(SendVO.build(message));
        Logger.d("send json: %s", json);
        send(json);
    }

    private void sendReadReceipt(String messageId, String uid) {
        JSONObject sendMsg = new JSONObject();
        try {
            sendMsg.put("msgId", messageId);
            sendMsg.put("msgType", 2);
            sendMsg.put("senderUid", uid);
            send(sendMsg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveMessageAndPost(Message message) {
        saveMessage(message, true);
    }

    /**
     * The row is created first because last_view_id copies message.id. last_view_id is set once,
     * by the first message saved to a group, while the latest message and updateTime are replaced
     * on every save. message.group must be non-null.
     */
    public void saveMessage(Message message, boolean post) {
        messageDao.create(message);
        Group group = message.group;
        if (group.last_view_id == 0)
            group.last_view_id = message.id;
        group.message = message;
        group.updateTime = System.currentTimeMillis();
        groupDao.createOrUpdate(group);

        if(post){
            de.greenrobot.event.EventBus.getDefault().post(message);
        }
    }

    /**
     * Synchronized so two tasks carrying the same msgId cannot both pass the existence check and
     * insert it twice. Returns 1 when a new row is stored and 0 when the msgId was already
     * present.
     */
    private synchronized int saveReceivedMessage(Group group, JSONObject jMessage) throws JSONException {
        Message message = new Message();
        message.sendId = jMessage.optString("msgId");

        // An existing send_id is only re-acknowledged; if the check itself fails, the message is
        // stored anyway.
        try {
            boolean exist =  messageDao.queryBuilder().limit(1L).where().eq("send_id", message.sendId).countOf() > 0;
            if(exist) {
                sendReadReceipt(message.sendId, group.groupId);
                return 0;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        message.content = jMessage.optString("content");
        message.contentType = jMessage.optString("contentType");
        // Image content is itself JSON with url, w and h; content that does not parse leaves those
        // fields unset.
        if ("image".equals(message.contentType)){
            try {
                JSONObject jso = new JSONObject(jMessage.optString("content"));
                message.image = jso.optString("url");
                message.width = jso.optInt("w");
                message.height = jso.optInt("h");
            } catch (JSONException e) {
            }
        }

        // Received rows are type 3 and unread; mType stays 5566 unless custom is present, and then
        // a custom without a type gives 0.
        message.createTime = System.currentTimeMillis();
        message.sendTime = jMessage.optLong("sendTime");
        message.isRead = 0;
        message.mType = 5566;
        message.type = 3;
        message.group = group;

        // A custom value that is not valid JSON throws here, before the row is saved, and ends
        // handleImMessage's loop.
        if(jMessage.has("custom")) {
            JSONObject json = new JSONObject(jMessage.getString("custom"));
            int mType = json.optInt("type", 0);
            message.mType = mType;
        }

        messageDao.createOrUpdate(message);

        if (group.last_view_id == 0) {
            group.last_view_id = message.id;
        }
        group.message = message;
        // updateTime takes the sender's sendTime, unlike saveMessage, which uses the local clock.
        group.updateTime = message.sendTime;
        groupDao.update(group);

        sendReadReceipt(message.sendId, group.groupId);

        de.greenrobot.event.EventBus.getDefault().post(message);
        return 1;
    }

    private void markSendFailed(Message message) {
        message.state = -1;
        if(messageDao != null)
            messageDao.update(message);
    }

    /**
     * Only follows with an up create anything. The up's id selects the group, whose icon and name
     * are refreshed, and a local type 3 text message is added with the up's text or, when that is
     * blank, a greeting containing the nick.
     */
    public void onEvent(FollowEvent event) {
        if (event.up == null) {
            return;
        }

        if (event.isFollow) {
            Group group = groupDao.createGroup(BaseApplication.appContext, String.valueOf(event.up.id));
            group.icon = event.up.head;
            group.name = event.up.nick;
            groupDao.update(group);
            Message message = Message.create(group, 3, JoinUtils.isBlank(event.up.text) ? String.format("你好，欢迎关注%s！", event.up.nick) : event.up.text, "text");
            message.createTime = System.currentTimeMillis();
            saveMessageAndPost(message);
        }
    }

    /**
     * Every login closes and reopens the socket, so onSocketOpen runs again and resends stored
     * pending messages.
     */
    public void onEvent(LoginEvent event){
        closeSocket(BaseApplication.appContext);
        openSocket(BaseApplication.appContext);
    }
}
