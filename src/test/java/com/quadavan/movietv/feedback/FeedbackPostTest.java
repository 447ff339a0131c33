/*
 * Exercises feedback posts against the stub server: a post with a kept draft and a picture, a
 * comment on a post, a reply under a comment, a kept reply draft, and a like on a comment. forum
 * and openPost give the other tests the forum list and a post's detail. bound renders a single
 * item through a MultiTypeAdapter and its binder, to test one row without any screen. Drafts are
 * tested by building a composer with an ActivityController, backing out, destroying it and
 * launching it again with the same intent.
 */
package com.quadavan.movietv.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.UriRouter;
import com.quadavan.movietv.comment.CommentAppTest;
import com.quadavan.movietv.comment.Events;
import com.quadavan.movietv.comment.event.CreateNoteEvent;
import com.quadavan.movietv.comment.event.SelectPicEvent;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.feedback.entity.Comment;
import com.quadavan.movietv.feedback.provider.CommentReplyLiteVP;
import com.quadavan.movietv.feedback.provider.CommentVP;
import com.quadavan.movietv.user.db.remote.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/** Feedback posts: writing one with a picture and a draft, comments, replies and likes. */
public class FeedbackPostTest extends CommentAppTest {

    static FeedbackActivity_ forum() {
        return launch(FeedbackActivity_.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity_.class));
    }

    /**
     * The list loads asynchronously, so the row holding the text is awaited before it is clicked;
     * the detail it starts is returned.
     */
    static Activity openPost(Activity forum, String text) throws Exception {
        await("the post listed", () -> row(forum.getWindow().getDecorView(), text) != null);
        row(forum.getWindow().getDecorView(), text).performClick();
        return launchStarted();
    }

    @Test
    public void postWithAPictureAfterADraft() throws Exception {
        loginAsNewUser();
        FeedbackActivity_ forum = forum();
        forum.findViewById(R.id.newCommentIv).performClick();
        // The intent is kept so the same composer can be started twice with it.
        Intent open = nextStarted();
        ActivityController<CreateBarNoteActivity_> first = Robolectric.buildActivity(CreateBarNoteActivity_.class, open).setup();
        ((EditText) first.get().findViewById(R.id.inputEt)).setText("希望支持倍速播放");
        first.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Full teardown makes the second launch a fresh instance that must restore the draft.
        first.pause().stop().destroy();
        Activity composer = launch(CreateBarNoteActivity_.class, open);
        assertEquals("希望支持倍速播放", ((EditText) composer.findViewById(R.id.inputEt)).getText().toString());
        File pic = picture(composer.getCacheDir(), "fb.jpg", Color.RED);
        EventBus.getDefault().post(new SelectPicEvent(pic.getPath()));
        Events posted = Events.listen();
        // The publish action is found by its label rather than an id.
        tap(composer.getWindow().getDecorView(), "发布");
        await("posted", () -> posted.got(CreateNoteEvent.class) && composer.isFinishing());
        // The forum shows the new post without being reopened.
        await("in the forum", () -> shows(forum, "希望支持倍速播放"));
        String list = get("feedback/list.do");
        // The post's text must be followed by a pics array holding one uploaded http URL ending in
        // /img/upN.png.
        assertTrue(list, list.matches("(?s).*希望支持倍速播放\",\"pics\":\\[\"http[^\"]*/img/up\\d+\\.png\"\\].*"));
    }

    @Test
    public void commentOnAPost() throws Exception {
        loginAsNewUser();
        // The post is seeded straight on the server, so the test starts at its detail.
        post("feedback/add.do", "feedbackJson", "{\"type\":1,\"text\":\"弹幕能关掉吗\"}");
        Activity detail = openPost(forum(), "弹幕能关掉吗");
        // 暂无评论~ is shown until the post has a comment.
        await("the post without comments", () -> shows(detail, "暂无评论~"));
        detail.findViewById(R.id.commentTxt).performClick();
        Activity composer = launchStarted();
        EditText input = composer.findViewById(R.id.inputEt);
        // The hint 发表回复 shows the composer opened in reply mode for the post.
        assertEquals("发表回复", input.getHint().toString());
        input.setText("设置里可以关");
        composer.findViewById(R.id.submitTv).performClick();
        // The detail shows the comment and the count text moves to 共1个评论.
        await("the comment under the post", () -> shows(detail, "设置里可以关") && shows(detail, "共1个评论"));
    }

    @Test
    public void replyInACommentsDetail() throws Exception {
        loginAsNewUser();
        // The post id feeds the comment request, and the comment id feeds the link below.
        String note = id(post("feedback/add.do", "feedbackJson", "{\"type\":1,\"text\":\"能加个倍速吗\"}"));
        String comment = id(post("feedback/comment.do", "feedbackId", note, "content", "已经有了，在右上角"));
        UriRouter.routeUrl(host(), "app://toFeedbackCommentDetail?commentId=" + comment);
        Activity detail = launchStarted();
        await("the comment", () -> shows(detail, "已经有了，在右上角"));
        detail.findViewById(R.id.commentTxt).performClick();
        Activity composer = launchStarted();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("找到了，谢谢");
        composer.findViewById(R.id.submitTv).performClick();
        await("the reply under the comment", () -> shows(detail, "找到了，谢谢"));
        // The server lists the reply under that comment.
        assertTrue(get("feedback/getReplies.do?feedbackCommentId=" + comment).contains("找到了，谢谢"));
    }

    @Test
    public void aReplyToAUserKeepsItsDraft() throws Exception {
        loginAsNewUser();
        // Comment 1151 is seeded stub data that already has the reply clicked below.
        UriRouter.routeUrl(host(), "app://toFeedbackCommentDetail?commentId=1151");
        Activity detail = launchStarted();
        String reply = "观众乙回复观众甲: 对吧";
        await("the reply", () -> row(detail.getWindow().getDecorView(), reply) != null);
        row(detail.getWindow().getDecorView(), reply).performClick();
        Intent open = nextStarted();
        ActivityController<CreateCommentReplyActivity_> first = Robolectric.buildActivity(CreateCommentReplyActivity_.class, open).setup();
        ((EditText) first.get().findViewById(R.id.inputEt)).setText("是啊");
        // No dialog button is pressed here, unlike the post draft, yet the assertion below expects
        // the text to survive.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        Activity again = launch(CreateCommentReplyActivity_.class, open);
        assertEquals("是啊", ((EditText) again.findViewById(R.id.inputEt)).getText().toString());
    }

    @Test
    public void feedbackLikesShowOnlyOnACommentsDetail() throws Exception {
        loginAsNewUser();
        Activity forum = forum();
        Activity detail = openPost(forum, "希望能加上夜间模式。");
        // In the forum list the like count is hidden.
        assertFalse(row(forum.getWindow().getDecorView(), "希望能加上夜间模式。").findViewById(R.id.zanTxt).isShown());
        await("the comment", () -> row(detail.getWindow().getDecorView(), "+1，晚上看太亮了") != null);
        // In the post's detail the comment row also hides its like count.
        assertFalse(row(detail.getWindow().getDecorView(), "+1，晚上看太亮了").findViewById(R.id.zanTxt).isShown());
        UriRouter.routeUrl(host(), "app://toFeedbackCommentDetail?commentId=1151");
        Activity comment = launchStarted();
        await("the comment's detail", () -> row(comment.getWindow().getDecorView(), "+1，晚上看太亮了") != null);
        TextView zan = row(comment.getWindow().getDecorView(), "+1，晚上看太亮了").findViewById(R.id.zanTxt);
        // Only the comment's own detail shows the like count.
        assertTrue(zan.isShown());
        // The starting count is read from the screen, so the test holds for any seeded value; 3
        // here would expect 4 after the tap.
        int before = Integer.parseInt(zan.getText().toString());
        zan.performClick();
        // The liked state is checked through isActivated as well as the count.
        await("the like", () -> zan.getText().toString().equals(String.valueOf(before + 1)) && zan.isActivated());
        // The server count rises by the same one.
        assertTrue(get("feedback/getCommentDetail.do?feedbackId=1151").contains("\"zanCount\":" + (before + 1)));
    }

    /** Binds the item as a list row with the binder, as the app's lists do, and returns the row. */
    @SuppressWarnings("unchecked")
    static <T> View bound(T item, ItemViewBinder<T, ?> binder) {
        // The adapter holds only this item, so it sits at position 0.
        MultiTypeAdapter adapter = new MultiTypeAdapter(Collections.singletonList(item));
        // getClass returns an erased type, hence the unchecked cast to the class the binder is
        // registered for.
        adapter.register((Class<? extends T>) item.getClass(), binder);
        // The RecyclerView serves only as the parent the row is inflated into.
        RecyclerView list = new RecyclerView(host());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // Creating and then binding the holder follows the order the adapter uses for real lists.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void aReplyByAUserWithoutANickIsShown() {
        // The Account is left without a nick, so the row must still render the reply.
        Reply reply = new Reply();
        reply.user = new Account();
        reply.content = "对吧";
        TextView text = bound(reply, new CommentReplyLiteVP()).findViewById(R.id.contentTxt);
        // Only the ending is checked, since the part before the colon depends on the missing nick.
        assertTrue(text.getText().toString().endsWith(": 对吧"));
    }

    @Test
    public void theAvatarOfACommentWithoutAUserOpensNothing() {
        Comment comment = new Comment();
        comment.content = "没有作者的评论";
        // A comment without a user has a null author; the avatar tap must start nothing, so
        // nextStarted is null.
        bound(comment, new CommentVP()).findViewById(R.id.headImg).performClick();
        assertNull(nextStarted());
    }
}
