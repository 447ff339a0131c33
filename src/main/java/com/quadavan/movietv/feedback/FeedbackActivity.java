/*
 * Hosts the feedback list and opens the new-post screen, but only for users who are logged in.
 */
package com.quadavan.movietv.feedback;

import android.view.View;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.feedback.fragment.ListFragment_;

public class FeedbackActivity extends ToolbarBaseActivity {
    void onNewCommentClicked(View v) {

        // A user who is not logged in is sent to login and no post screen opens.
        if (!LoginHelper.isLoggedIn(this)) {
            LoginHelper.startLogin(this);
            return;
        }

        CreateBarNoteActivity_
                .intent(this)
                .start();
    }

    void loadListFragment() {
        // The list fragment replaces whatever contentFl holds; commitAllowingStateLoss lets the
        // commit proceed even after state is saved, at the cost of the change being lost on
        // restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFl, ListFragment_.builder().build())
                .commitAllowingStateLoss();
    }
}
