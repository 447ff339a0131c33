/*
 * Lists the followers of targetUid, 20 per page, with each FollowUser row drawn by
 * FansListProvider. loadPage turns a null or empty cursor into "0" and hands the response to a
 * plain ListSubscriber. MyFollowUpUserPage then decides paging: its timeline value is the next
 * cursor.
 */
package com.quadavan.movietv.author.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.author.db.remote.FollowUser;
import com.quadavan.movietv.author.db.remote.MyFollowUpUserPage;
import com.quadavan.movietv.author.provider.FansListProvider;
import com.quadavan.movietv.common.api.ApiProvider;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class FansListFragment extends BaseListFragment {
    ApiProvider serviceProvider;
    long targetUid;

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(FollowUser.class, new FansListProvider());
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected void loadPage(String nextPage) {
        if(TextUtils.isEmpty(nextPage)) {
            nextPage = "0";
        }
        Subscriber listSubscriber = new ListSubscriber<MyFollowUpUserPage>(){};
        addSubscription(listSubscriber);
        // serviceProvider and targetUid must be set before this runs; FansListFragment_ sets both
        // in onCreate.
        serviceProvider.getService().getFansList(targetUid, 20, nextPage).subscribe(listSubscriber);
    }

}
