package com.quadavan.movietv.user.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;
import com.quadavan.movietv.user.event.MessageStatusEvent;

import de.greenrobot.event.EventBus;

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
        // The first page loads when the tab is shown: its unread count is cleared.
        String key = String.format("message_%s_%s", BaseApplication.uid, type);
        if (nextPage == null && PreferenceUtils.get(key, 0) > 0) {
            PreferenceUtils.put(key, 0);
            EventBus.getDefault().post(new MessageStatusEvent());
        }
        Subscriber listSubscriber = new ListSubscriber<UserMessageResponse>(){};
        addSubscription(listSubscriber);
        requestFactory.getService().userMessages(type, 20, nextPage).subscribe(listSubscriber);
    }
}
