/*
 * Reuses the creation page to show only a user's videos. It hides the follow and dynamic controls,
 * titles the toolbar with the user's nickname, and fills the first of two tabs with a video list
 * for upUid.
 */
package com.quadavan.movietv.author;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quadavan.movietv.author.fragment.UpMainVideoListFragment_;
import com.quadavan.movietv.author.response.UpIndexHead;
import com.quadavan.movietv.user.db.remote.Account;

public class UpMainVideoListActivity extends UpMainCreationActivity {


    void hideMoreButton() {
        more.setVisibility(View.GONE);
    }

    @Override
    void updateFollowState(boolean isSubscriber) {
        super.updateFollowState(isSubscriber);
        // Hidden after the parent has applied the follow state, whatever isSubscriber is.
        dynamicLL.setVisibility(View.GONE);
        follow.setVisibility(View.GONE);
    }

    @Override
    void showUpInfo(UpIndexHead response) {
        Account account = response.upHeadInfo;
        // A response without upHeadInfo leaves upAccount and the title as they were.
        if (account != null) {
            upAccount = account;
            titleView.setVisibility(View.VISIBLE);
            setToolbarTitle(account.nick);
        }
    }

    @Override
    String[] tabTitles() {
        return new String[]{"全部", "分类"};
    }

    @Override
    Fragment firstTab() {
        Fragment all = new UpMainVideoListFragment_();
        Bundle args = new Bundle();
        // The fragment receives upUid under the "targetUid" argument key.
        args.putLong("targetUid", upUid);
        all.setArguments(args);
        return all;
    }
}
