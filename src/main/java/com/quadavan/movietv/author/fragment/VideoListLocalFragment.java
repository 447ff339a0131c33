/*
 * Shows a fixed list of MainVideoItem entries, supplied rather than fetched, inside the
 * BaseListFragment list machinery. Each item is drawn by UpMainVideoListProvider, and rows are
 * separated by a divider drawable. The toolbar shows title, and its navigation click goes back.
 * loadPage hands items2 over as a single page that reports no further page, and pull-to-refresh is
 * disabled.
 */
package com.quadavan.movietv.author.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.provider.UpMainVideoListProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoListLocalFragment extends BaseListFragment {

    /**
     * Text for the custom toolbar title, read once when the recycler view is initialised.
     */
    String title;
    /**
     * Rows to display, returned unchanged by the single page's getItems.
     */
    ArrayList<MainVideoItem> items2;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                .a(0, R.drawable.divider)
                .a());
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MainVideoItem.class, new UpMainVideoListProvider());
    }

    @Override
    protected void loadPage(String morePage) {
        // The items passed in the arguments form the only page
        onDataLoaded(new ResponseItems() {

            @Override
            public List getItems() {
                return items2;
            }

            @Override
            public boolean hasMore() {
                // The page reports no more data and a null page key, so items2 is the whole list.
                return false;
            }

            @Override
            public String getMorePage() {
                return null;
            }
        });
    }

    @Override
    protected void initRecyclerView(Context context) {
        super.initRecyclerView(context);
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon behaves like the system back key.
                getActivity().onBackPressed();
            }
        });
        TextView customTitleName = findView(R.id.custom_title_name);
        customTitleName.setText(title);
        // Refresh is switched off because reloading would only hand back the same items2.
        refreshLayout.setDisable(true);
    }
}
