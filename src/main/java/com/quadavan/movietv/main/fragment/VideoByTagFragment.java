/*
 * Shows a paged, two-column grid of video items for one feature id, built on BaseListFragment's
 * list handling. The subclass VideoByTagFragment_ fills featureId and provider before onCreate
 * runs. loadPage asks the service's getRankList for 20 items at a time, using the page token it is
 * given. After each response it recomputes item dividers over the items list. The grid decoration
 * and the divider helper both take their spacing from the same videoItemDivider dimension.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.MainVideoItemViewBinder;
import com.quadavan.movietv.main.resp.MainVideoList;
import com.quadavan.movietv.main.view.VideoDividerHelper;
import com.quadavan.movietv.main.view.VideoItemDecoration;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class VideoByTagFragment extends BaseListFragment {

    // both are filled in by VideoByTagFragment_
    long featureId;
    ApiProvider provider;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // Two columns per row. Item spacing is handled by the decoration added below, not by the
        // layout manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new VideoItemDecoration(getResources().getDimensionPixelSize(R.dimen.videoItemDivider)));
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MainVideoItem.class, new MainVideoItemViewBinder());
    }

    @Override
    protected boolean isSpanSizeLookupEnabled() {
        // Returning true opts this grid into the base class's span-size lookup.
        return true;
    }

    @Override
    protected void loadPage(String morePage) {
        // 20 is the page size. morePage is passed through unchanged as the paging token.
        Subscription s = provider.getService().getRankList(featureId, 20, morePage)
                .subscribe(new ListSubscriber<MainVideoList>(){
                    @Override
                    public void onDataResponse(MainVideoList mainVideoList) {
                        // Dividers are set only after the base handler has processed the response,
                        // so they apply to the list as it stands at that point.
                        super.onDataResponse(mainVideoList);
                        VideoDividerHelper.setDividers(items, getResources().getDimensionPixelSize(R.dimen.videoItemDivider));
                    }
                });
        // Handing the subscription to the base class keeps it with the fragment rather than
        // dropping it here.
        addSubscription(s);
    }
}
