/*
 * Shows one chart's commentary list in pages of 20, using rankId to pick the chart and
 * RankVideoItemViewBinder for each row.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.RankVideoItemViewBinder;
import com.quadavan.movietv.main.resp.MainVideoList;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class RankChildFragment extends BaseListFragment {

    ApiProvider dataProvider;

    int rankId;

    @Override
    protected void loadPage(String morePage) {
        // An empty token requests the first page as "0"; other tokens pass through as given.
        morePage = TextUtils.isEmpty(morePage)? "0": morePage;
        // The subscriber overrides nothing, so the response is handled entirely by
        // ListSubscriber's own code.
        Subscription s = dataProvider.getService().getChartCommentaryList(rankId, 20, morePage).subscribe(new ListSubscriber<MainVideoList>() {

        });
        addSubscription(s);
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                .a(0, R.drawable.divider).a());
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // Only MainVideoItem is registered, so every row in this list must be of that type.
        multiTypeAdapter.register(MainVideoItem.class, new RankVideoItemViewBinder());
    }
}
