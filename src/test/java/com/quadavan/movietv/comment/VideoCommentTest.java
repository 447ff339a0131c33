/*
 * Covers the film-comment composer, comment details, likes and replies against the stub server.
 * Each test logs in, opens a screen through CommentNavigator or a link and acts on its views. It
 * then reads the server's own lists through get, so a pass means the data reached the server and
 * not only the screen. Pictures enter the composer as SelectPicEvent posts on the default
 * EventBus, the same event type the picker posts.
 */
package com.quadavan.movietv.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.util.ImageCapture;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.event.CreateVideoCommentEvent;
import com.quadavan.movietv.comment.event.SelectPicEvent;

import org.junit.Test;

import java.io.File;

import de.greenrobot.event.EventBus;

public class VideoCommentTest extends CommentAppTest {

    @Test
    public void commentOnAFilmWithAPicture() throws Exception {
        login("13800000001", "123456");
        CommentNavigator.getInstance().openVideoCommentCreator(host(), 201, 109, 16, "《深海之下》预告里藏了什么", "小熊影院");
        Activity composer = launchStarted();
        // The composer title is the given title with the 评论： prefix.
        assertTrue(shows(composer, "评论：《深海之下》预告里藏了什么"));
        File pic = picture(composer.getCacheDir(), "shot.jpg", Color.RED);
        // A cancelled camera leaves its empty file behind; it is not added.
        ImageCapture.currentPhotoPath = File.createTempFile("JPEG_", ".jpg", composer.getCacheDir()).getPath();
        // The cancelled result arrives before the real picture, so the later 1张 shows the empty
        // file was not counted; had it been, the count would read 2.
        shadowOf(composer).callOnActivityResult(2233, Activity.RESULT_CANCELED, null);
        EventBus.getDefault().post(new SelectPicEvent(pic.getPath()));
        assertTrue(shows(composer, "1张"));
        // Listening starts before the submit so CreateVideoCommentEvent is caught.
        Events posted = Events.listen();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("带图评论：预告的配乐很抓人");
        composer.findViewById(R.id.submitTv).performClick();
        await("the comment is posted", () -> posted.got(CreateVideoCommentEvent.class) && composer.isFinishing());
        String list = get("filmComment/getListByAid.do?aid=109");
        // The comment text must be followed directly by a pics array with one http URL ending in
        // /img/upN.png, so the local path was uploaded and replaced; (?s) lets .* span newlines.
        assertTrue(list, list.matches("(?s).*带图评论：预告的配乐很抓人\",\"pics\":\\[\"http[^\"]*/img/up\\d+\\.png\"\\].*"));
    }

    @Test
    public void commentOnACommentaryGoesToItsOwnList() throws Exception {
        login("13800000003", "654321");
        // The video page passes -101 in place of the film id for a commentary.
        CommentNavigator.getInstance().openVideoCommentCreator(host(), 201, -101, 16, "《深海之下》预告里藏了什么", "小熊影院");
        Activity composer = launchStarted();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("解说把预告拆得很细");
        composer.findViewById(R.id.submitTv).performClick();
        // Only finishing is awaited here, since the check is which list on the server holds the
        // comment.
        await("the comment is posted", composer::isFinishing);
        // The comment lands in the commentary list for cid 16 and not in the plain list for the
        // same cid.
        assertTrue(get("filmComment/getListByCid4Commentary.do?cid=16").contains("解说把预告拆得很细"));
        assertFalse(get("filmComment/getListByCid.do?cid=16").contains("解说把预告拆得很细"));
    }

    @Test
    public void commentDetailLikeAndUnlike() throws Exception {
        login("13800000002", "abcdef");
        openLink("movietv://toFilmCommentDetail?filmCommentId=1002");
        Activity detail = launchStarted();
        // Both the comment text and the page title are awaited, so the whole detail has loaded.
        await("the comment", () -> shows(detail, "结局解析太到位了。") && shows(detail, "影评详情"));
        TextView zans = detail.findViewById(R.id.zanCntTxt);
        // With zero likes the count view is hidden.
        assertFalse(zans.isShown());
        detail.findViewById(R.id.zanIv).performClick();
        // The first tap likes: the count appears and reads 1.
        await("the like", () -> zans.isShown() && "1".equals(zans.getText().toString()));
        // The server confirms the like, not only the screen.
        assertTrue(get("filmComment/getCommentDetail.do?filmCommentId=1002").contains("\"zanCount\":1"));
        detail.findViewById(R.id.zanIv).performClick();
        // A second tap takes the like back, and a count of 0 hides the view again.
        await("the like taken back", () -> !zans.isShown());
        assertTrue(get("filmComment/getCommentDetail.do?filmCommentId=1002").contains("\"zanCount\":0"));
    }

    @Test
    public void replyReachesTheCommentItAnswers() throws Exception {
        login("13800000003", "654321");
        // Template for both seeded comments; String.format fills the text into %s.
        String json = "{\"cid\":16,\"aid\":109,\"type\":1,\"text\":\"%s\"}";
        // Two comments share cid and aid; the first serves as a control that must receive no
        // reply.
        String other = id(post("filmComment/add.do", "filmCommentJson", String.format(json, "第一条影评")));
        String answered = id(post("filmComment/add.do", "filmCommentJson", String.format(json, "第二条影评")));
        // The detail opened is the second comment's, parsed from the id the server returned.
        CommentNavigator.getInstance().openVideoCommentDetail(host(), Long.parseLong(answered), 0);
        Activity detail = launchStarted();
        await("the comment", () -> shows(detail, "第二条影评"));
        // The comment button opens the reply composer for this comment.
        detail.findViewById(R.id.commentTxt).performClick();
        Activity composer = launchStarted();
        Events posted = Events.listen();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("回复第二条");
        composer.findViewById(R.id.submitTv).performClick();
        await("the reply is posted", () -> posted.got(AddReplyEvent.class) && composer.isFinishing());
        // The detail shows the new reply without being reopened.
        await("the reply in the detail", () -> shows(detail, "回复第二条"));
        assertTrue(get("filmComment/getReplies.do?filmCommentId=" + answered).contains("回复第二条"));
        // The reply is stored under the answered comment only.
        assertFalse(get("filmComment/getReplies.do?filmCommentId=" + other).contains("回复第二条"));
    }
}
