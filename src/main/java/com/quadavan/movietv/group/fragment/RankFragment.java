/*
 * Shows the site-wide bar ranking fetched for upId, numbered by BarRankList.getItems. The response
 * flows from indexActiveRanking through the subscriber into rankList and onDataLoaded. The toolbar
 * menu reads rankList when tapped and opens MyFollowRankFragment_ with the followed bars.
 */
package com.quadavan.movietv.group.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.group.db.remote.BarRankList;
import com.quadavan.movietv.group.support.provider.GroupRankVP;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class RankFragment extends BaseListFragment {

    ApiProvider apiService;

    public RankFragment() {
    }

    Toolbar toolbar;

    BarRankList rankList;
    long upId;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {

    }

    void initViews() {
        ((TextView)findView(R.id.custom_title_name)).setText("全站圈子排行");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The menu is cleared before inflating so repeated initViews calls do not add duplicate
        // items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_myfollow_bar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                // Without a loaded response the bundle stays empty and the followed list opens
                // with no data. getFollowBars sets each entry's number to its server rank before
                // it is passed.
                if(RankFragment.this.rankList!=null)bundle.putSerializable("list",(ArrayList<BarRankList.BarRank>) RankFragment.this. rankList.getFollowBars());
                PageFrameActivity.launch(RankFragment.this.getContext(),MyFollowRankFragment_.class.getName(), bundle);
                return true;
            }
        });
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter adapter) {
        adapter.register(BarRankList.BarRank.class, new GroupRankVP());
    }

    @Override
    protected void loadPage(String page) {
        Subscriber<HttpResponse<BarRankList>> sub = new BaseResponseDataSubscriber<BarRankList>() {
        @Override
        public void onDataResponse(BarRankList barRankList) {
            handleRankList(barRankList);
        }

            @Override
            public void onEnd() {
                // Stops the refresh indicator once the request ends.
                refreshLayout.refreshComplete();
            }

            public void handleRankList(BarRankList o) {
                // A null response leaves the shown list and rankList unchanged.
                if (o != null) {
                    rankList = o;
                    onDataLoaded(o);
                }
            }
        };
        addSubscription(sub);
        // upId is used as read from the arguments, and is 0 when none was set.
        apiService.getService().indexActiveRanking(upId).subscribe(sub);

    }

}
