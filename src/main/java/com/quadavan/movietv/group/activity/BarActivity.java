/*
 * Screen for the bar identified by upId. It shows that bar's notes fragment, opens a new-note
 * composer once bar details are known, and can ask the user to follow the uploader. upId and the
 * saved barDetail are filled in by the subclass BarActivity_.
 */
package com.quadavan.movietv.group.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.group.db.remote.BarDetail;
import com.quadavan.movietv.group.fragment.BarNotesFragment_;
import com.umeng.analytics.MobclickAgent;

public class BarActivity  extends ToolbarBaseActivity {

    long upId;

    /**
     * Hides the new-note button, puts BarNotesFragment_ for upId into contentFl and logs an
     * analytics event. commitAllowingStateLoss lets the swap go through even after state has been
     * saved.
     */
    void showNotes() {
        findViewById(R.id.newCommentIv).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFl, BarNotesFragment_.builder().setUpId(upId).build()).commitAllowingStateLoss();
        MobclickAgent.onEvent(this, "1007_follow_up_circle");
    }


    public BarDetail barDetail;

    /**
     * barDetail must be non-null, because its name becomes the toolbar title.
     */
    public void setBarDetail(BarDetail barDetail) {
        this.barDetail = barDetail;
        setToolbarTitle(barDetail.name);
    }

    void openComment() {
        // Does nothing until bar details have been set.
        if(barDetail != null) {
            CommentNavigator.getInstance().openBarNote(this, barDetail);
        }
    }

    public void showFollowDialog() {
        new AlertDialog.Builder(this)
                .setMessage("关注放映员后才能使用圈子")
                .setNegativeButton("不了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("去关注", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the uploader's creation page for upId.
                        UpMainCreationActivity_.intentBuilder(getContext()).targetUid(upId).start();
                    }
                }).show();
    }
}
