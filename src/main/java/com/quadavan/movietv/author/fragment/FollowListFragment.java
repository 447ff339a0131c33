/*
 * Lists followed accounts as FollowUser rows drawn by FansListProvider, 20 per page. A null or
 * empty cursor becomes "0". Paging follows MyFollowUpUserPage, whose timeline value is the next
 * cursor. The request passes only the page size and cursor, not targetUid. A FollowEvent reloads
 * the whole list, so follow changes made elsewhere show up here.
 */
package com.quadavan.movietv.author.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.author.db.remote.FollowUser;
import com.quadavan.movietv.author.db.remote.MyFollowUpUserPage;
import com.quadavan.movietv.author.provider.FansListProvider;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.user.event.FollowEvent;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class FollowListFragment extends BaseListFragment {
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
        // serviceProvider must be set before this runs; FollowListFragment_ sets it in onCreate.
        serviceProvider.getService().myFollowUps(20,nextPage).subscribe(listSubscriber);
    }

    /**
     * Any follow event triggers a full refresh, whichever account it concerns.
     */
    public void onEventMainThread(FollowEvent event){
        refresh();
    }

}
