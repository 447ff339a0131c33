/*
 * Paged list of subscribed serials for one type: loadPage requests 20 items for that type and page
 * token from the service and lets a plain ListSubscriber handle the results. Rows use
 * SerializeSubscribeListViewBinder, and dividers are added between items. onViewsBound is an empty
 * hook that runs once the views are bound.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.SerializeSubscribeItem;
import com.quadavan.movietv.main.bean.SerializeSubscribeListViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class SerializeSubscribeListFragment extends BaseListFragment {

    /**
     * Set from the "type" argument; it is 0 if the argument is absent.
     */
    int type;

    ApiProvider apiHolder;

    void onViewsBound(){

    }

    @Override
    protected void loadPage(String morePage) {
        // The page token is passed on as received; no default is applied here.
        Subscription s = apiHolder.getService().getSubscribes(type, 20, morePage)
                .subscribe(new ListSubscriber());
        addSubscription(s);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(SerializeSubscribeItem.class, new SerializeSubscribeListViewBinder());
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(
                com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                        .a(0, R.drawable.divider)
                        .a());
    }
}
