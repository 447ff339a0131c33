/*
 * Drives the message centre, the unread badges and an UP's conversation page against the stub API
 * (api) and the stub push server (push). The helpers post form calls under any token to create
 * server-side events, read the per-user unread counters from preferences, and reach the private
 * badge fields by reflection. Every test first gets a logged-in guest, either through
 * PushTest.login or through the main screen's own login, because the counters and push frames are
 * keyed by BaseApplication.uid.
 */
package com.quadavan.movietv;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.user.MessageActivity_;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.remote.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, the unread badges and the conversation with an UP. */
public class MessagesTest extends AppTest {

    /** A call to the stub API as any user (token), as another phone would make it. */
    static JsonElement call(String token, String path, String... params) throws Exception {
        // Params are read as name/value pairs, so ("postId", "5", "content", "x") adds two fields;
        // an odd count makes params[i + 1] throw ArrayIndexOutOfBoundsException.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // The token header picks the acting user; the empty token passed to auth/guest.do is how a
        // second user is created.
        Request request = new Request.Builder().url(api.url() + path).header("token", token).post(form.build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Only the response's "data" member is returned; a body that is not a JSON object throws
        // here.
        return new JsonParser().parse(body).getAsJsonObject().get("data");
    }

    /**
     * Reads the counter stored under "message_<uid>_<status>", with 0 as the default: for uid 7
     * and status 1 the key is "message_7_1".
     */
    static int count(int status) {
        return PreferenceUtils.get("message_" + BaseApplication.uid + "_" + status, 0);
    }

    static int number(Object badge) throws Exception {
        // getDeclaredField only looks at the badge's own runtime class, so a "number" field that
        // is inherited would throw NoSuchFieldException.
        Field number = badge.getClass().getDeclaredField("number");
        number.setAccessible(true);
        return number.getInt(badge);
    }

    static Object field(Object owner, String name) throws Exception {
        // Looks one level up from the runtime class, so it reaches fields declared by the class
        // the instance extends, not by the instance's own class.
        Field field = owner.getClass().getSuperclass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static SubscriberActivity_ openUp() {
        Account up = new Account();
        up.id = 201;
        up.nick = "影视小熊";
        // Both the Account extra and the numeric id 201 are set. The method returns only after one
        // of the UP's video titles is on screen, so callers act on a loaded page.
        SubscriberActivity_ page = launch(SubscriberActivity_.class, SubscriberActivity_.intentBuilder(PushTest.app()).setUp(up).setUpid(201).get());
        await("the UP's videos", () -> texts(page.getWindow().getDecorView()).contains("《雾城疑案》结局深度解析"));
        return page;
    }

    static void send(SubscriberActivity_ page, String text) {
        // The input bar is opened before inputEt is filled, in the same order a user would follow;
        // the sendBtn click then submits the text.
        page.findViewById(R.id.showKeybord).performClick();
        ((EditText) page.findViewById(R.id.inputEt)).setText(text);
        page.findViewById(R.id.sendBtn).performClick();
    }

    @Test
    public void commentOnMyPostShowsInMessageCentreAndOpensIt() throws Exception {
        PushTest.login();
        // The post is made by the logged-in user and the comment comes from a second guest, so it
        // arrives as someone else's comment on my post; count(1) is the counter it raises.
        String postId = call(BaseApplication.token, "post/add.do", "postJson", "{\"barId\":201,\"text\":\"雾城疑案的结局你们看懂了吗\"}").getAsString();
        String other = call("", "auth/guest.do").getAsJsonObject().get("token").getAsString();
        call(other, "post/comment.do", "postId", postId, "content", "看懂了，凶手是管家");
        await("comment counted", () -> count(1) == 1);
        MessageActivity_ centre = launch(MessageActivity_.class, new Intent(PushTest.app(), MessageActivity_.class));
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        await("the comment listed", () -> texts(list).contains("看懂了，凶手是管家"));
        // Child 0 is the comment just listed, and clicking it must start PageFrameActivity.
        list.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertTrue(opened.getComponent().getClassName().endsWith("PageFrameActivity"));
    }

    @Test
    public void unreadCountsReachBadgesAndOpeningATabClearsIt() throws Exception {
        MainActivity_ main = launch(MainActivity_.class, new Intent(PushTest.app(), MainActivity_.class));
        // Both conditions are needed: the uid must move off "0" and the stub must see that uid
        // online before sendCount can reach it.
        await("guest login and push connection", () -> !"0".equals(BaseApplication.uid) && push.isOnline(BaseApplication.uid));
        String mine = call(BaseApplication.token, "filmComment/add.do", "filmCommentJson", "{\"aid\":101,\"text\":\"雾城疑案值得二刷\"}").getAsString();
        String other = call("", "auth/guest.do").getAsJsonObject().get("token").getAsString();
        // A reply and a like from a second guest, plus the pushed count for status 3, give one
        // unread on each of three counters, 3 in all.
        call(other, "filmComment/reply.do", "filmCommentId", mine, "content", "同感");
        call(other, "filmComment/zan.do", "filmCommentId", mine);
        push.sendCount(BaseApplication.uid, 3);
        await("avatar badge", () -> number(main.badge) == 3);
        Object drawer = main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        assertEquals(3, number(field(drawer, "badge")));
        // Opening the centre alone must clear the first tab, so 3 drops to 2 on the avatar badge
        // while the other two tabs keep 1 each.
        MessageActivity_ centre = launch(MessageActivity_.class, new Intent(main, MessageActivity_.class));
        List<?> tabs = (List<?>) field(centre, "badgeViews");
        await("comments tab opened and cleared", () -> count(1) == 0 && number(tabs.get(0)) == 0);
        assertEquals(1, number(tabs.get(1)));
        assertEquals(1, number(tabs.get(2)));
        assertEquals(2, number(main.badge));
    }

    @Test
    public void upConversationShowsVideosAndTheUpsReply() throws Exception {
        PushTest.login();
        SubscriberActivity_ page = openUp();
        assertTrue(texts(page.findViewById(R.id.toolbar)).contains("影视小熊"));
        // The chat frame comes from uid 201, the UP whose page is open, so its text must appear on
        // that page without reopening it.
        push.sendChat(BaseApplication.uid, "201", "影视小熊", "", "周末更新星海远航");
        await("the reply shown", () -> texts(page.getWindow().getDecorView()).contains("周末更新星海远航"));
    }

    @Test
    public void sentChatReachesTheUpAndIsAcknowledged() throws Exception {
        PushTest.login();
        SubscriberActivity_ page = openUp();
        send(page, "求更新夏日来信");
        await("shown", () -> texts(page.getWindow().getDecorView()).contains("求更新夏日来信"));
        // push.received holds the frames the app sent to the stub; both content and receiverUid
        // must match the message and UP 201.
        await("received by the server", () -> push.received.stream().anyMatch(f -> f.get("content").getAsString().equals("求更新夏日来信")
                && f.get("receiverUid").getAsString().equals("201")));
        // State 0 in the local store marks the message as acknowledged; PushTest shows state -1
        // while it is unsent.
        await("acknowledged", () -> PushTest.messages("content", "求更新夏日来信").get(0).state == 0);
    }

    @Test
    public void sourceRequestShowsLinksAndReportsABrokenOne() throws Exception {
        PushTest.login();
        SubscriberActivity_ page = openUp();
        // Sending a title followed by the source keyword must bring back a link reply, stored with
        // m_type 900 and holding two sources.
        send(page, "雾城疑案 片源");
        await("the links", () -> texts(page.getWindow().getDecorView()).contains("影视站A：http://play.example/fog-city"));
        Message link = PushTest.messages("m_type", 900).get(0);
        assertEquals(2, link.article.sources.size());
        View report = page.findViewById(R.id.feedback);
        report.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report must name article 101 and source id 1, taken from the link message shown.
        await("reported", () -> api.requests.stream().anyMatch(r -> r.startsWith("user/feedbackLink.do") && r.contains("articleId=101") && r.contains("pId=1")));
    }

    @Test
    public void lotteryTipOnlyForAnUpWithTheLottery() {
        PushTest.login();
        // The list ",2010," contains "201" as a substring but not as an item, so the tip must stay
        // hidden for UP 201; in WebTest, ",201" shows it.
        PreferenceUtils.put("lotterySwitch", ",2010,");
        SubscriberActivity_ page = openUp();
        assertEquals(View.GONE, page.findViewById(R.id.lotterySwitch).getVisibility());
    }
}
