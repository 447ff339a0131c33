package com.quadavan.movietv.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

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
        CommentNavigator.getInstance().openVideoCommentCreator(host(), 202, 101, 1, "三分钟看完《雾城疑案》", "放映员老周吧");
        Activity composer = launchStarted();
        assertTrue(shows(composer, "评论：三分钟看完《雾城疑案》"));
        File pic = picture(composer.getCacheDir(), "shot.jpg", Color.RED);
        EventBus.getDefault().post(new SelectPicEvent(pic.getPath()));
        assertTrue(shows(composer, "1张"));
        Events posted = Events.listen();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("带图评论：雾气拍得真好");
        composer.findViewById(R.id.submitTv).performClick();
        await("the comment is posted", () -> posted.got(CreateVideoCommentEvent.class) && composer.isFinishing());
        String list = get("filmComment/getListByAid.do?aid=101");
        assertTrue(list.matches("(?s).*带图评论：雾气拍得真好\",\"pics\":\\[\"http[^\"]*/img/up\\d+\\.png\"\\].*"));
    }

    @Test
    public void commentOnACommentaryGoesToItsOwnList() throws Exception {
        login("13800000003", "654321");
        // The video page passes -101 in place of the film id for a commentary.
        CommentNavigator.getInstance().openVideoCommentCreator(host(), 201, -101, 3, "《星海远航》里的五个彩蛋", "影视小熊吧");
        Activity composer = launchStarted();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("解说的彩蛋我一个没看出来");
        composer.findViewById(R.id.submitTv).performClick();
        await("the comment is posted", composer::isFinishing);
        assertTrue(get("filmComment/getListByCid4Commentary.do?cid=3").contains("解说的彩蛋我一个没看出来"));
        assertFalse(get("filmComment/getListByCid.do?cid=3").contains("解说的彩蛋我一个没看出来"));
    }

    @Test
    public void commentDetailAndLike() throws Exception {
        login("13800000002", "abcdef");
        CommentNavigator.getInstance().openVideoCommentDetail(host(), 1002, 0);
        Activity detail = launchStarted();
        await("the comment", () -> shows(detail, "结局解析太到位了。") && shows(detail, "影评详情"));
        TextView zans = detail.findViewById(R.id.zanCntTxt);
        assertFalse(zans.isShown());
        detail.findViewById(R.id.zanIv).performClick();
        await("the like", () -> zans.isShown() && "1".equals(zans.getText().toString()));
        assertTrue(get("filmComment/getCommentDetail.do?filmCommentId=1002").contains("\"zanCount\":1"));
    }

    @Test
    public void replyReachesTheCommentItAnswers() throws Exception {
        login("13800000003", "654321");
        CommentNavigator.getInstance().openVideoCommentDetail(host(), 1001, 0);
        Activity detail = launchStarted();
        await("the comment", () -> shows(detail, "节奏很好，三分钟讲清楚了主线。"));
        detail.findViewById(R.id.commentTxt).performClick();
        Activity composer = launchStarted();
        Events posted = Events.listen();
        ((EditText) composer.findViewById(R.id.inputEt)).setText("同意，节奏一流");
        composer.findViewById(R.id.submitTv).performClick();
        await("the reply is posted", () -> posted.got(AddReplyEvent.class) && composer.isFinishing());
        await("the reply in the detail", () -> shows(detail, "同意，节奏一流"));
        assertTrue(get("filmComment/getReplies.do?filmCommentId=1001").contains("同意，节奏一流"));
        assertFalse(get("filmComment/getReplies.do?filmCommentId=1002").contains("同意，节奏一流"));
    }
}
