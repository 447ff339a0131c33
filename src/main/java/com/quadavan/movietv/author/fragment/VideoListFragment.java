/*
 * Paged list of one author's videos under a toolbar with a fixed title. Each load requests 15
 * MainVideoItem rows for upId, starting from page "0" when morePage is null. initRecyclerView
 * makes the toolbar's navigation button act as back and sets the title text. apiProvider and upId
 * have to be set before the first load.
 */
package com.quadavan.movietv.author.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.provider.UpMainVideoListProvider;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.resp.MainVideoList;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoListFragment extends BaseListFragment{

    ApiProvider apiProvider;

    long upId;

    /**
     * super.configureRecyclerView is not called here; only the decoration built with the divider
     * drawable is added.
     */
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
        // Null means the first page and is sent as "0"; any other value is passed on as the page
        // cursor.
        if(morePage == null){
            morePage = "0";
        }
        ListSubscriber listSubscriber = new ListSubscriber<MainVideoList>(){

        };
        // Same request as the author list elsewhere: 15 items per page for upId.
        apiProvider.getService().getCommentaryList(upId,15, morePage).subscribe(listSubscriber);
    }

    @Override
    protected void initRecyclerView(Context context) {
        super.initRecyclerView(context);
        // Assumes the layout holds toolbar and custom_title_name, which are looked up after the
        // base setup.
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView textView = (TextView)findView(R.id.custom_title_name);
        // The title is a fixed string, unlike VideoByClassifyFragment, which builds its title from
        // the arguments.
        textView.setText("视频列表");
    }
}
