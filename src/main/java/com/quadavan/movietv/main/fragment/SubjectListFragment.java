/*
 * Shows feature covers of one type in a two-column grid, loaded in a single request. loadPage
 * ignores the page token and fetches all features for type through dataService. The result is
 * wrapped as a single-page ResponseItems for the base list fragment.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.item.SubjectCoverBinder;
import com.quadavan.movietv.main.bean.MainItemOffsetDecoration;
import com.quadavan.movietv.main.bean.SubjectCover;
import com.quadavan.movietv.main.resp.SubjectTypeResult;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class SubjectListFragment extends BaseListFragment {

    /**
     * Passed to getFeaturesByType; it is 0 unless an argument sets it.
     */
    int type;

    ApiProvider dataService;

    @Override
    protected int getRefreshMode() {
        return 0;
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // Two columns, with offsets from MainItemOffsetDecoration.create(true).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(MainItemOffsetDecoration.create(true));
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(SubjectCover.class, new SubjectCoverBinder());
    }

    @Override
    protected boolean isSpanSizeLookupEnabled() {
        return true;
    }

    @Override
    protected void loadPage(String morePage) {
        // Because morePage is unused, a repeated call requests the same full list again.
        Subscription subscription = dataService.getService().getFeaturesByType(type)
                .subscribe(new ListSubscriber<SubjectTypeResult>() {
                    @Override
                    public void onDataResponse(final SubjectTypeResult response) {
                        // The whole list comes in one response, so there is never a next page
                        onDataLoaded(new ResponseItems() {
                            @Override
                            public List getItems() {
                                // response.features is read only when the base fragment asks for
                                // the items, not when the response arrives.
                                return response.features;
                            }

                            @Override
                            public boolean hasMore() {
                                return false;
                            }

                            @Override
                            public String getMorePage() {
                                // A null token goes with hasMore false, so the base fragment has
                                // no next page to request.
                                return null;
                            }
                        });
                    }
                });
        addSubscription(subscription);
    }
}
