/*
 * Shows a fixed list of followed-bar ranks passed in by the caller, under a titled toolbar whose
 * back button returns to the previous screen. loadPage never fetches; it hands the stored list to
 * the base list as one page with no more pages.
 */
package com.quadavan.movietv.group.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.R;
import com.quadavan.movietv.group.db.remote.BarRankList;
import com.quadavan.movietv.group.support.provider.GroupRankVP;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyFollowRankFragment extends BaseListFragment {

    Toolbar toolbar;
    /**
     * Filled from the list argument in MyFollowRankFragment_.
     */
    ArrayList<BarRankList.BarRank> list;
    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {

    }

    void initViews() {
        ((TextView)findView(R.id.custom_title_name)).setText("我关注的");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        refresh();
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter adapter) {
        adapter.register(BarRankList.BarRank.class, new GroupRankVP());
    }

    @Override
    protected void loadPage(String page) {
        // list stays null when the caller passed no list argument, as RankFragment does before its
        // data arrives.
        onDataLoaded(new ResponseItems() {
            @Override
            public List getItems() {
                return list;
            }

            @Override
            public boolean hasMore() {
                return false;
            }

            @Override
            public String getMorePage() {
                return null;
            }
        });

    }

}
