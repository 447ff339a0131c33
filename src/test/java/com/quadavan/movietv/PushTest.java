/*
 * Exercises the push client and the ORMLite message store against the stub push server (push) and
 * the stub API (api). The helpers return the application, log in a new guest and wait until its
 * socket is online, open DAOs through DatabaseHelper, build type-1000 notice payloads and list
 * posted notifications. Frames sent by push are expected to raise preference counters, post
 * notifications, store chat and come back as read receipts. Messages the app sends go into the
 * store first and must go out and be acknowledged once a socket is up.
 */
package com.quadavan.movietv;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.push.PushJobService;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.db.DatabaseHelper;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.event.FollowEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push channel and the local message store against the stub servers. */
public class PushTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as a new guest; the login reopens the push socket for that user. */
    static String login() {
        UserSession.guestLogin(app());
        // The uid must move off "0" and the stub must report that uid online; frames sent before
        // both hold could go to the wrong user or be lost.
        await("login and push connection", () -> !"0".equals(BaseApplication.uid) && push.isOnline(BaseApplication.uid));
        return BaseApplication.uid;
    }

    static <T> Dao<T, Long> dao(Class<T> type) throws Exception {
        // The helper is fetched on each call from OpenHelperManager; HostApplication resets it
        // with setHelper(null) between tests.
        return OpenHelperManager.getHelper(app(), DatabaseHelper.class).getDao(type);
    }

    static List<Message> messages(String column, Object value) throws Exception {
        return dao(Message.class).queryForEq(column, value);
    }

    /**
     * Builds a notice of type 1000 with recordId 7. endTime 0 is used for a live notice and a past
     * time for an expired one; eachNotificationOpensItsOwnLink overrides recordId to 8 so that two
     * notices differ.
     */
    static JsonObject notice(String uri, long endTime) {
        JsonObject custom = new JsonObject();
        custom.addProperty("type", 1000);
        custom.addProperty("title", "新片上线");
        custom.addProperty("text", "雾城疑案解说已更新");
        custom.addProperty("uri", uri);
        custom.addProperty("recordId", 7);
        custom.addProperty("endTime", endTime);
        return custom;
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void startStartsPushServiceAndMessageStore() throws Exception {
        // App start alone, with no login, must have started PushJobService's glance action and
        // seeded the feedback group with id "1".
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals("ouj.service.PushJobService.glance", service.getAction());
        Group feedback = dao(Group.class).queryForEq("group_id_str", "1").get(0);
        assertEquals("意见反馈", feedback.name);
    }

    @Test
    public void jobStartsServiceThatConnects() {
        String uid = login();
        // The socket is closed from the client side, so only the scheduled job can bring it back.
        MessageClient.getInstance(app()).closeSocket(app());
        await("socket closed", () -> !push.isOnline(uid));
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(PushJobService.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());
        shadowOf(app()).clearStartedServices();
        // onStartJob returns false, meaning no work is left running; it only starts the message
        // service. Robolectric records started services without creating them, so the next lines
        // build and start MessageService_ by hand.
        assertFalse(Robolectric.buildService(PushJobService.class).create().get().onStartJob(null));
        Intent start = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(MessageService_.class, start).create().startCommand(0, 1);
        await("push socket reopened by the service", () -> push.isOnline(uid));
    }

    @Test
    public void pushFramesCountNotifyAndStoreChat() throws Exception {
        String uid = login();
        // The second argument selects the counter: sendCount(uid, 2) must bring "message_<uid>_2"
        // from 0 to 1.
        push.sendCount(uid, 2);
        push.sendNotice(uid, notice("app://toNewFilmExpress", 0));
        push.sendChat(uid, "202", "放映员老周", "", "新片今晚更新");
        await("like counted", () -> PreferenceUtils.get("message_" + uid + "_2", 0) == 1);
        await("notification shown", () -> notifications().size() == 1);
        assertEquals("message", notifications().get(0).getChannelId());
        // The notification's content intent must open MainActivity_ with the notice's uri as an
        // extra.
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("app://toNewFilmExpress", open.getStringExtra("uri"));
        await("chat stored", () -> messages("content", "新片今晚更新").size() == 1);
        Message message = messages("content", "新片今晚更新").get(0);
        assertEquals("放映员老周", message.group.name);
        // The stored message's sendId must reach the stub as a read receipt.
        await("read receipt", () -> push.readReceipts.contains(message.sendId));
    }

    @Test
    public void duplicateMsgIdStoredOnce() throws Exception {
        String uid = login();
        String frame = "{\"code\":\"immsg\",\"sender\":{\"uid\":\"203\",\"nick\":\"动漫酱\",\"head\":\"\"},"
                + "\"msgList\":[{\"msgId\":\"dup-" + uid + "\",\"content\":\"新番更新\",\"contentType\":\"text\",\"sendTime\":1}]}";
        push.push(uid, frame);
        push.push(uid, frame);
        // The same msgId pushed twice is receipted twice but stored once, so duplicates are
        // detected by send_id.
        await("both receipts", () -> push.readReceipts.stream().filter(("dup-" + uid)::equals).count() == 2);
        assertEquals(1, messages("send_id", "dup-" + uid).size());
    }

    @Test
    public void eachNotificationOpensItsOwnLink() {
        String uid = login();
        JsonObject commentary = notice("app://toFindArticle", 0);
        commentary.addProperty("recordId", 8);
        push.sendNotice(uid, notice("app://toNewFilmExpress", 0));
        push.sendNotice(uid, commentary);
        // Two notices with different recordIds must give two notifications, each carrying its own
        // uri.
        await("both shown", () -> notifications().size() == 2);
        List<String> links = new ArrayList<>();
        for (Notification n : notifications()) {
            links.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("uri"));
        }
        assertTrue(links.toString(), links.containsAll(Arrays.asList("app://toNewFilmExpress", "app://toFindArticle")));
    }

    @Test
    public void expiredNotificationNotShown() {
        String uid = login();
        // The notice expired one second ago. The count frame sent after it is a marker that the
        // notice frame was handled, and settle gives any late notification time to appear.
        push.sendNotice(uid, notice("app://toFindArticle", System.currentTimeMillis() - 1000));
        push.sendCount(uid, 3);
        await("frames handled", () -> PreferenceUtils.get("message_" + uid + "_3", 0) == 1);
        settle(200);
        assertEquals(0, notifications().size());
    }

    @Test
    public void followStoresWelcomeMessage() throws Exception {
        login();
        Account up = new Account();
        up.id = 204;
        up.nick = "剧集速递";
        // Nothing is awaited after the post, so the welcome group and message must already be
        // stored when the post returns.
        EventBus.getDefault().post(new FollowEvent(up, true));
        Group group = dao(Group.class).queryForEq("group_id_str", "204").get(0);
        assertEquals("剧集速递", group.name);
        assertEquals("你好，欢迎关注剧集速递！", group.message.content);
    }

    @Test
    public void messageSentOfflineIsSentOnReconnect() throws Exception {
        String uid = login();
        // drop cuts the connection from the server side, and the client must notice it before the
        // message is sent.
        push.drop(uid);
        MessageClient client = MessageClient.getInstance(app());
        await("offline", () -> !client.isConnected());
        Group group = client.groupDao.createGroup(app(), "201");
        client.sendMessage(Message.createTo(group, "有雾城疑案的片源吗", "text"));
        Message message = messages("content", "有雾城疑案的片源吗").get(0);
        // State -1 marks a message stored but not sent.
        assertEquals(-1, message.state);
        // Advancing the main looper five seconds runs delayed main-thread work, giving the client
        // its chance to reconnect and send.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await("sent after reconnect", () -> push.received.stream().anyMatch(f -> f.get("msgId").getAsString().equals(message.sendId)));
        await("acknowledged", () -> messages("send_id", message.sendId).get(0).state == 0);
    }

    @Test
    public void loginBindsPushToken() {
        login();
        // Recorded requests have the form "path {params}", so the whole line must match, token
        // included.
        await("token bound", () -> api.requests.contains("user/bindPushToken.do {pushToken=" + BaseApplication.token + "}"));
    }
}
