package com.quadavan.movietv.user.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.ApiService;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;

import rx.Subscriber;

/**
 * One tab of the notification centre: the user's notifications of one type (1 comments, 2 likes,
 * 3 notices), 20 per page.
 */
public abstract class MessageBaseFragment extends BaseListFragment {
    ApiProvider requestFactory;
    int type;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                .a(0, R.drawable.big_divider)
                .a());
    }

    @Override
    protected void loadPage(String nextPage) {
        Subscriber listSubscriber = new ListSubscriber<UserMessageResponse>(){};
        addSubscription(listSubscriber);
        ((ApiService) requestFactory.getService()).userMessages(type, 20, nextPage).subscribe(listSubscriber);
    }
}
