/*
 * Shows a two-column grid of video items for one series. loadPage fetches the recommend list for
 * seriesId and hands it to the base list's ListSubscriber. MainVideoItem entries are drawn by
 * SeriesItemViewBinder, and configureRecyclerView sets up the grid, top padding and spacing.
 * seriesId and serviceProvider are filled in by the subclass SeriesFragment_ before onCreate
 * continues, so they must be set before any load starts.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.SeriesItemViewBinder;
import com.quadavan.movietv.main.resp.SeriesListResult;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class SeriesFragment extends BaseListFragment {
    /**
     * Read from the "seriesId" argument; it stays 0 when that argument is absent.
     */
    long seriesId;

    ApiProvider serviceProvider;

    @Override
    protected void loadPage(String morePage) {
        // The request depends only on seriesId; morePage is not sent with it.
        Subscription s = serviceProvider.getService().getRecommendList(seriesId).subscribe(new ListSubscriber<SeriesListResult>(){});
        addSubscription(s);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MainVideoItem.class, new SeriesItemViewBinder(-1));
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setPadding(0,getResources().getDimensionPixelSize(R.dimen.videoItemDivider),0,0);
        // With clipping off, items scroll through the top padding instead of being cut off at its
        // edge.
        recyclerView.setClipToPadding(false);

        // Both spacings are converted from dp to pixels for the current screen density before they
        // go to the decoration.
        int space1 = DisplayUtils.dipToPx(6);
        int space = DisplayUtils.dipToPx(3);
        recyclerView.addItemDecoration(new SpacingItemDecoration(space1, 0, space1, 0, space,space ,space , space, false));
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.background));
    }
}
