/*
 * Tests posts and their comments end to end. It covers liking a post, commenting on a post,
 * replying to a comment, writing a bar post with a picture, deleting your own items, and the
 * colours in reply lines. Setup data is created straight on the stub server with post, and its id
 * is read back with id. Screens are opened through the navigator or a link, and each one is
 * launched from the intent it started. Events.listen is called before the action that posts the
 * awaited event. Some results are checked again on the server with get.
 */
package com.quadavan.movietv.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.event.AddCommentEvent;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.event.CreateNoteEvent;
import com.quadavan.movietv.comment.event.DeleteItemEvent;
import com.quadavan.movietv.comment.event.SelectPicEvent;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.group.activity.BarActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import de.greenrobot.event.EventBus;

public class NoteTest extends CommentAppTest {

    @Test
    public void postDetailLikeAndUnlike() throws Exception {
        login("13800000003", "654321");
        // The link goes through RedirectActivity, which starts the post detail screen.
        // launchStarted then launches it.
        openLink("movietv://toPostDetail?postId=901");
        Activity detail = launchStarted();
        await("the post with its comment and reply", () -> shows(detail, "刚看完雾城疑案，结局真没想到！")
                && shows(detail, "同感，二刷才看懂。") && shows(detail, "二刷细节更多"));
        TextView zans = detail.findViewById(R.id.zanCntTxt);
        String before = zans.getText().toString();
        detail.findViewById(R.id.zanIv).performClick();
        // One tap must raise the count by exactly one, from before to before + 1. A second tap
        // must restore before and clear the activated state.
        await("the like", () -> zans.getText().toString().equals(String.valueOf(Integer.parseInt(before) + 1)));
        assertTrue(detail.findViewById(R.id.zanIv).isActivated());
        detail.findViewById(R.id.zanIv).performClick();
        await("the like taken back", () -> zans.getText().toString().equals(before));
        assertFalse(detail.findViewById(R.id.zanIv).isActivated());
    }

    @Test
    public void commentOnAPost() throws Exception {
        login("13800000001", "123456");
        // The post is created on the server first. Its new id, taken from the answer, is what the
        // navigator opens.
        String note = id(post("post/add.do", "postJson", "{\"barId\":204,\"type\":1,\"text\":\"追更打卡\"}"));
        CommentNavigator.getInstance().openNoteDetail(host(), Long.parseLong(note));
        Activity detail = launchStarted();
        await("the post", () -> shows(detail, "追更打卡") && shows(detail, "暂无评论~"));
        detail.findViewById(R.id.commentTxt).performClick();
        Activity composer = launchStarted();
        Events posted = Events.listen();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("一起追");
        composer.findViewById(R.id.submitTv).performClick();
        // The comment counts as sent once AddCommentEvent has been posted and the composer is
        // finishing. The detail screen must then show it and a count of 1.
        await("the comment is posted", () -> posted.got(AddCommentEvent.class) && composer.isFinishing());
        await("the comment under the post", () -> shows(detail, "一起追") && shows(detail, "共1个评论"));
    }

    @Test
    public void postCommentDetailAndReply() throws Exception {
        login("13800000003", "654321");
        String note = id(post("post/add.do", "postJson", "{\"barId\":204,\"type\":1,\"text\":\"第四集好看吗\"}"));
        // Adds a comment under the new post, then opens that comment's detail screen through its
        // link.
        String comment = id(post("post/comment.do", "postId", note, "content", "比第三集好看"));
        openLink("movietv://toPostCommentDetail?commentId=" + comment);
        Activity detail = launchStarted();
        await("the comment", () -> shows(detail, "比第三集好看") && shows(detail, "评论详情"));
        detail.findViewById(R.id.commentTxt).performClick();
        Activity composer = launchStarted();
        Events posted = Events.listen();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("那我去补");
        composer.findViewById(R.id.submitTv).performClick();
        await("the reply is posted", () -> posted.got(AddReplyEvent.class) && composer.isFinishing());
        await("the reply under the comment", () -> shows(detail, "那我去补"));
        // The reply must be stored on the server as well, not only shown on screen.
        assertTrue(get("post/getReplies.do?postCommentId=" + comment).contains("那我去补"));
    }

    @Test
    public void writeABarPostWithAPicture() throws Exception {
        // A fresh account that follows bar 204 is needed for the write button to show.
        loginAsNewUser();
        post("bar/follow.do", "upId", "204");
        Activity bar = launch(BarActivity_.class, BarActivity_.intent(RuntimeEnvironment.getApplication()).putUpId(204).get());
        await("the write button of a follower", () -> bar.findViewById(R.id.newCommentIv).isShown());
        bar.findViewById(R.id.newCommentIv).performClick();
        Activity composer = launchStarted();
        // Sending with no text must be refused with a toast.
        tap(composer.getWindow().getDecorView(), "发布");
        assertEquals("忘了写点什么？", ShadowToast.getTextOfLatestToast());
        File pic = picture(composer.getCacheDir(), "bar.jpg", Color.BLUE);
        // Posting SelectPicEvent adds the JPEG just as the picture picker would.
        EventBus.getDefault().post(new SelectPicEvent(pic.getPath()));
        Events posted = Events.listen();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("新人报到，带张图");
        tap(composer.getWindow().getDecorView(), "发布");
        await("the post is sent", () -> posted.got(CreateNoteEvent.class) && composer.isFinishing());
        await("the post in the bar", () -> shows(bar, "新人报到，带张图"));
        String list = get("post/getPostList.do?upId=204");
        // The post's pics must hold exactly one http URL ending in /img/up followed by digits and
        // .png, placed right after its text.
        assertTrue(list, list.matches("(?s).*新人报到，带张图\",\"pics\":\\[\"http[^\"]*/img/up\\d+\\.png\"\\].*"));
    }

    @Test
    public void deleteOwnFilmCommentAndPost() throws Exception {
        login("13800000002", "abcdef");
        // The film comment is created with isSyncBar 1, together with a bar post, so both can be
        // deleted from the profile.
        post("filmComment/add.do", "filmCommentJson", "{\"cid\":4,\"aid\":102,\"upId\":202,\"type\":1,\"text\":\"这条影评马上删掉\",\"isSyncBar\":1}");
        post("post/add.do", "postJson", "{\"barId\":203,\"type\":1,\"text\":\"这条动态马上删掉\"}");
        Activity mine = launch(AuthorCreationActivity_.class, AuthorCreationActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .targetUid(LoginHelper.getUid(RuntimeEnvironment.getApplication())).get());
        await("the own film comment", () -> shows(mine, "这条影评马上删掉"));
        Events posted = Events.listen();
        // row finds the RecyclerView row that shows the text, and cleanIv asks to delete it.
        row(mine.getWindow().getDecorView(), "这条影评马上删掉").findViewById(R.id.cleanIv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.selectCb)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the film comment is gone", () -> posted.got(DeleteItemEvent.class) && !shows(mine, "这条影评马上删掉"));
        // The deletion must also have reached the server's list for uid 302.
        assertFalse(get("post/getListByUid.do?targetUid=302").contains("这条影评马上删掉"));

        // Posts are under the 动态 tab. Their delete dialog is confirmed without a checkbox.
        tap(mine.getWindow().getDecorView(), "动态");
        await("the own post", () -> shows(mine, "这条动态马上删掉"));
        row(mine.getWindow().getDecorView(), "这条动态马上删掉").findViewById(R.id.cleanIv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the post is gone", () -> !shows(mine, "这条动态马上删掉"));
        assertFalse(get("post/getListByUid.do?targetUid=302").contains("这条动态马上删掉"));
    }

    @Test
    public void replyNamesAndConnectingWordKeepTheirColours() throws Exception {
        login("13800000001", "123456");
        CommentNavigator.getInstance().openNoteDetail(host(), 901);
        Activity detail = launchStarted();
        await("the reply", () -> shows(detail, "二刷细节更多"));
        // The reply line's text must be a Spanned carrying colour spans.
        Spanned reply = (Spanned) textView(detail.getWindow().getDecorView(), "二刷细节更多").getText();
        // Both names must carry one colour and the connecting word 回复 a different one.
        assertEquals(0xFFFF7602, colour(reply, "观众甲"));
        assertEquals(0xFF999999, colour(reply, "回复"));
        assertEquals(0xFFFF7602, colour(reply, "观众乙"));
    }

    /** The colour of the span that covers the part exactly, or 0. */
    static int colour(Spanned text, String part) {
        // Only the first place where part occurs is checked. A span must start and end exactly on
        // that part to count, so wider or partial spans give 0.
        int at = text.toString().indexOf(part);
        for (ForegroundColorSpan span : text.getSpans(at, at + part.length(), ForegroundColorSpan.class)) {
            if (text.getSpanStart(span) == at && text.getSpanEnd(span) == at + part.length()) return span.getForegroundColor();
        }
        return 0;
    }

    /**
     * Returns the first TextView, depth first, whose text contains the given text, or null. Unlike
     * tap, it does not check visibility and does not need an exact match.
     */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
