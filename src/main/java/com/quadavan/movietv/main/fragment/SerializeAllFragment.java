/*
 * Variant of SerializeListFragment for the all-serials list: it keeps the base class's search key
 * and paging but draws rows with the All binder, also accepts String items drawn by the date
 * binder, adds dividers instead of the base class's three-column grid setup, and fetches pages
 * from the V1 zone endpoint.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.RecommendSerializeItem;
import com.quadavan.movietv.main.bean.RecommendSerializeItemAllViewBinder;
import com.quadavan.movietv.main.bean.RecommendSerializeItemDateViewBinder;
import com.quadavan.movietv.main.resp.SerializeZoneResult;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;

public class SerializeAllFragment extends SerializeListFragment {

    /**
     * Hook called by SerializeAllFragment_ once its views are bound; it does nothing here.
     */
    void onViewsBound() {

    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(RecommendSerializeItem.class, new RecommendSerializeItemAllViewBinder());
        multiTypeAdapter.register(String.class, new RecommendSerializeItemDateViewBinder());
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // Because super is not called, the base class's padding, grid layout manager and spacing
        // decoration are not applied to this list.
        recyclerView.addItemDecoration(
                com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                        .a(0, R.drawable.divider)
                        .a());
    }

    @Override
    protected void onZoneResult(SerializeZoneResult serializeZoneResult) {

    }

    @Override
    protected Observable fetchPage(String jsonVal, String morePage) {
        // Asks for 20 items per page, starting at the page token loadPage passes in.
        return apiHolder.getService().getSerialsByZoneV1(jsonVal, 20, morePage);
    }
}
