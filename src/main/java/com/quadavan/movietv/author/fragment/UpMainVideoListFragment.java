/*
 * List of one user's commentary videos. Rows are MainVideoItem objects drawn by
 * UpMainVideoListProvider. Each load requests 15 items for targetUid from morePage onward and
 * passes the response to a plain ListSubscriber.
 */
package com.quadavan.movietv.author.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.author.provider.UpMainVideoListProvider;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;

import me.drakeet.multitype.MultiTypeAdapter;

public class UpMainVideoListFragment extends BaseListFragment {

    ApiProvider apiProvider;

    long targetUid;

    /**
     * Left empty, so super.configureRecyclerView is not called and no decoration is added, unlike
     * the other list fragments here.
     */
    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MainVideoItem.class, new UpMainVideoListProvider());
    }

    @Override
    protected void loadPage(String morePage) {
        // A null morePage means the first page and is sent as "0"; an empty string is sent as it
        // is.
        if(morePage == null){
            morePage = "0";
        }
        ListSubscriber listSubscriber = new ListSubscriber<>();
        apiProvider.getService().getCommentaryList(targetUid,15, morePage).subscribe(listSubscriber);
    }
}
