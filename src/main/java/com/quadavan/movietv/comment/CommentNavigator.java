/*
 * Opens the comment, note and picture screens from one shared navigator. Every composer method
 * checks LoginHelper.isLoggedIn first and, when the user is not logged in, starts the login flow
 * and returns without opening the composer. Detail and gallery screens are fragments hosted by
 * PageFrameActivity.launch, which receives the fragment class name and a Bundle of arguments.
 * openSelectPic builds that intent by hand so it can attach slide animations. The instance is
 * created lazily by getInstance and reused.
 */
package com.quadavan.movietv.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.activity.CreateBarNoteActivity_;
import com.quadavan.movietv.comment.activity.CreateCommentReplyActivity_;
import com.quadavan.movietv.comment.activity.CreateNoteCommentActivity_;
import com.quadavan.movietv.comment.activity.CreateVideoCommentActivity_;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.comment.fragment.MomentGalleryFragment_;
import com.quadavan.movietv.comment.fragment.NoteCommentDetailFragment_;
import com.quadavan.movietv.comment.fragment.NoteDetailFragment_;
import com.quadavan.movietv.comment.fragment.SelectPicFragment_;
import com.quadavan.movietv.comment.fragment.VideoCommentDetailFragment_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.group.db.remote.BarDetail;

import java.util.ArrayList;

public class CommentNavigator {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    static CommentNavigator instance;

    public static CommentNavigator getInstance() {
        if (instance == null) {
            instance = new CommentNavigator();
        }
        return instance;
    }

    /**
     * Requires a logged-in user; the up, aid and cid ids plus the titles are handed to the
     * composer activity's intent builder.
     */
    public void openVideoCommentCreator(Context context, long upId, long aid, long cid, String videoTitle, String barName) {
        if(!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
            return;
        }

        CreateVideoCommentActivity_.createIntentBuilder(context)
            .setBarName(barName)
            .setUpId(upId).setAid(aid).setCid(cid)
            .setVideoTitle(videoTitle).start();
    }

    public void openCommentReply(Context context, long commentId, long replyUserId, String replyHint) {
        if(!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
            return;
        }

        CreateCommentReplyActivity_.intentBuilder(context).setCommentId(commentId)
            .setReplyUserId(replyUserId).setReplyHint(replyHint).start();
    }

    /**
     * Same flow as openCommentReply, but also marks the reply as a film reply with setFilm(true)
     * and passes the comment type.
     */
    public void openCommentReplyWithType(Context context, long commentId, long replyUserId, int type, String replyHint) {
        if(!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
            return;
        }

        CreateCommentReplyActivity_.intentBuilder(context).setFilm(true).setCommentId(commentId)
                .setReplyUserId(replyUserId).setCommentType(type).setReplyHint(replyHint).start();
    }

    public void openNoteComment(Context context, long noteId, String replyHint) {
        if(!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
            return;
        }

        CreateNoteCommentActivity_.intentBuilder(context).setNoteId(noteId).setReplyHint(replyHint).start();
    }

    public void openBarNote(Context context, BarDetail bar) {
        if(!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
            return;
        }

        CreateBarNoteActivity_.intentBuilder(context).setBar(bar).start();
    }

    /**
     * The note id goes in as a primitive long under the noteId key for NoteDetailFragment_.
     */
    public void openNoteDetail(Context context, long noteId) {
        Bundle args = new Bundle();
        args.putLong("noteId", noteId);
        PageFrameActivity.launch(context, NoteDetailFragment_.class.getName(), args);
    }

    public void openNoteCommentDetail(Context context, long commentId) {
        Bundle args = new Bundle();
        // Unlike openNoteDetail, the id is boxed to Long and stored with putSerializable under
        // commentId.
        args.putSerializable("commentId", commentId);
        PageFrameActivity.launch(context, NoteCommentDetailFragment_.class.getName(), args);
    }

    /**
     * Shortcut for a video comment detail with commentType 0.
     */
    public void openCommentDetail(Context context, long commentId) {
        openVideoCommentDetail(context, commentId, 0);
    }

    public void openVideoCommentDetail(Context context, long commentId, int commentType) {
        Bundle args = new Bundle();
        args.putSerializable("commentId", commentId);
        args.putInt("commentType", commentType);
        PageFrameActivity.launch(context, VideoCommentDetailFragment_.class.getName(), args);
    }

    /**
     * Hosts SelectPicFragment_ in PageFrameActivity but starts the activity itself, so the screen
     * slides in from the bottom. maxCnt is forwarded as the fragment's maxCnt argument, and
     * CreateBarNoteActivity passes the number of picture slots still free.
     */
    public void openSelectPic(Context context, int maxCnt) {
        Intent intent = new Intent(context, PageFrameActivity.class);
        intent.putExtra("fragmentClassName", SelectPicFragment_.class.getName());
        Bundle args = new Bundle();
        args.putInt("maxCnt", maxCnt);
        intent.putExtra(PageFrameActivity.EXTRA_ARGUMENTS, args);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_bottom, R.anim.slide_out_top);
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    public void openMomentGallery(Context context, MutilPic mutilPic) {
        Bundle args = new Bundle();
        // The pics field is cast to ArrayList, so a value of any other List type throws
        // ClassCastException here; idx becomes the starting index currIndex.
        args.putSerializable("pics", (ArrayList)mutilPic.pics);
        args.putInt("currIndex", mutilPic.idx);
        PageFrameActivity.launch(context, MomentGalleryFragment_.class.getName(), args);
    }

}
