/*
 * Paged list of serial timeline entries for one type: loadPage asks the service for 20 items of
 * that type at the given page and subscribes with an empty ListSubscriber subclass, keeping the
 * subscription through addSubscription. Rows are drawn by SerializeTimelineViewBinder in a
 * vertical linear list.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.SerializeTimeline;
import com.quadavan.movietv.main.bean.SerializeTimelineViewBinder;
import com.quadavan.movietv.main.resp.SerializeTimelineResult;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class SerializeChildFragment extends MainBaseFragment {

    /**
     * Type filter passed to the service; it is set from the "type" argument.
     */
    int type;
    ApiProvider apiHolder;

    @Override
    protected void loadPage(String morePage) {

        // A null or empty page token means the first page, which is sent as "0".
        String page = TextUtils.isEmpty(morePage) ? "0" : morePage;
        Subscription s = apiHolder.getService().getSerialsByType(type, 20, page)
                .subscribe(new ListSubscriber<SerializeTimelineResult>() {
                });
        addSubscription(s);

    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(SerializeTimeline.class, new SerializeTimelineViewBinder());
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // false keeps the normal top-to-bottom order instead of reversing the layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }
}
