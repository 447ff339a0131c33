/*
 * Lists the articles of one collection. loadPage fetches the collection by collectionId, clears
 * each article's collection link and hands the result to the base list subscriber. Items are drawn
 * with MPItemViewBinder. configureRecyclerView wires the toolbar back button, sets the title from
 * name and adds a divider decoration that onDestroyView removes again.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MPItemViewBinder;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import java.util.Iterator;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class HejiDetailFragment extends BaseListFragment {
    long collectionId;

    String name;

    ApiProvider apiProvider;

    @Override
    protected void loadPage(String morePage) {
        // morePage is not passed on, so every call requests the whole collection by collectionId.
        Subscription subscription = apiProvider.getService().getArticleCollection(collectionId)
                .subscribe(new ListSubscriber() {
                    // The Object is cast and routed to handleResponse, whose super.onDataResponse
                    // call reaches ListSubscriber's own version rather than this override, which
                    // avoids recursion.
                    public void onDataResponse(Object result) {
                        this.handleResponse((SubjectDetailResult) result);
                    }

                    public void handleResponse(SubjectDetailResult data) {
                        // A null or empty article list skips the loop and is passed on unchanged.
                        if (!CollectionUtils.isEmpty(data.articles)) {
                            Iterator iterator = data.articles.iterator();

                            while (iterator.hasNext()) {
                                MPItem mpItem = (MPItem) iterator.next();
                                // Every article's collection field is nulled before the data
                                // reaches the base handling.
                                mpItem.collection = null;
                            }
                        }

                        super.onDataResponse(data);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MPItem.class, new MPItemViewBinder());
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView titleTv = (TextView) findView(R.id.custom_title_name);
        // The title is the name field with a fixed suffix appended.
        titleTv.setText(name + "合辑");

        itemDecoration = com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                .a(0, R.drawable.divider)
                .a(R.drawable.divider)
                .a();
        // The decoration is kept in a field so removeItemDecoration can detach this exact
        // instance.
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base onDestroyView and detaches the decoration added in
        // configureRecyclerView.
        removeItemDecoration();
    }

    RecyclerView.ItemDecoration itemDecoration;

    public void removeItemDecoration() {
        // Does nothing unless a decoration was created and the recyclerView is still set.
        if (itemDecoration != null && recyclerView != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
    }
}
