/*
 * Base for tab pages that show a mixed two-column feed of video items, subjects and tag groups.
 * configureRecyclerView sets a grid in which view type 0 takes one column and every other type
 * takes the full row, plus top padding and item spacing from R.dimen.videoItemDivider.
 * onVideoListLoaded flattens the response's commentaries into the list the adapter shows. It then
 * passes the list to the base fragment and lets VideoDividerHelper mark the loaded items.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.MainVideoItemViewBinder;
import com.quadavan.movietv.main.bean.Subject;
import com.quadavan.movietv.main.bean.SubjectViewBinder;
import com.quadavan.movietv.main.bean.Tags;
import com.quadavan.movietv.main.bean.TagsViewBinder;
import com.quadavan.movietv.main.resp.MainVideoList;
import com.quadavan.movietv.main.view.VideoDividerHelper;
import com.quadavan.movietv.main.view.VideoItemDecoration;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class TabChildFragment extends MainBaseFragment {

    ApiProvider dataService;

    @Override
    protected void configureRecyclerView(final RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one column; every other type spans the full row
                if (recyclerView.getAdapter()==null ||
                        recyclerView.getAdapter().getItemViewType(position)==0) {
                    // A null adapter also gives 1, so the lookup works before an adapter is
                    // attached.
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Only the top gets padding; with clipToPadding off, items scroll up through that padded
        // strip instead of being cut at it.
        recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.videoItemDivider), 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new VideoItemDecoration(getResources().getDimensionPixelSize(R.dimen.videoItemDivider)));
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.background));
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MainVideoItem.class, new MainVideoItemViewBinder());
        multiTypeAdapter.register(Subject.class, new SubjectViewBinder());
        multiTypeAdapter.register(Tags.class, new TagsViewBinder());

    }

    /**
     * A null response does nothing. Otherwise any previous list is replaced by one built from
     * commentaries, and an empty or null commentaries still yields an empty list that is passed
     * on.
     */
    public void onVideoListLoaded(MainVideoList mainVideoList) {
        if (mainVideoList != null) {
            mainVideoList.list = new ArrayList<>();
            if (mainVideoList.commentaries != null && !mainVideoList.commentaries.isEmpty()) {
                for (int i = 0; i < mainVideoList.commentaries.size(); i++) {
                    MainVideoItem mainVideoItem = mainVideoList.commentaries.get(i);
                    // recommendType 1 adds the item's imageText when present, and 2 wraps
                    // non-empty labels in one Tags. Any other value adds the item itself. For
                    // example, commentaries of types 1 (with imageText), 2 (empty labels) and 0
                    // give a list of the imageText and the type-0 item.
                    if (mainVideoItem.recommendType == 1) {
                        if(mainVideoItem.imageText!=null){
                            mainVideoList.list.add(mainVideoItem.imageText);
                        }
                    } else if(mainVideoItem.recommendType == 2) {
                        if(mainVideoItem.labels!=null && !mainVideoItem.labels.isEmpty()) {
                            Tags tags = new Tags();
                            tags.list.addAll(mainVideoItem.labels);
                            mainVideoList.list.add(tags);
                        }
                    } else {
                        mainVideoList.list.add(mainVideoItem);
                    }
                }
            }
            onDataLoaded(mainVideoList);
            // Runs after onDataLoaded so the dividers are set on the items the base fragment now
            // holds.
            VideoDividerHelper.setDividers(items);
        }
    }

}
