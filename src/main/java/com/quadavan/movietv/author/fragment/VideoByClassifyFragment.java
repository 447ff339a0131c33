/*
 * Paged list of one author's videos of a single type, shown under a toolbar title. Each load
 * requests 15 MainVideoItem rows for upId and videoType and starts from page "0" when morePage is
 * null. initRecyclerView wires the toolbar's back button and builds the title from upName,
 * typeName and pageSize. All these fields are filled from the arguments by
 * VideoByClassifyFragment_ in onCreate.
 */
package com.quadavan.movietv.author.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.provider.UpMainVideoListProvider;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.resp.MainVideoList;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoByClassifyFragment extends BaseListFragment{

    ApiProvider apiProvider;

    long upId;

    /**
     * Sent to the service as the category filter; it is read from the "type" argument.
     */
    int videoType;


    /**
     * 博主名字
     */
    String upName;


    /**
     * 影视类别名称
     */
    String typeName;

    /**
     * 影视视频数量
     */
    int pageSize;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        // Runs the base setup first and then adds one item decoration built with the divider
        // drawable.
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
        // Null means the first page, which is requested as "0".
        if(morePage == null){
            morePage = "0";
        }
        ListSubscriber listSubscriber = new ListSubscriber<MainVideoList>(){

        };
        // Category variant of the commentary request: upId and videoType pick the list, 15 is the
        // page size.
        apiProvider.getService().getCategoryCommentaryList(upId, videoType, 15, morePage).subscribe(listSubscriber);
    }

    @Override
    protected void initRecyclerView(Context context) {
        super.initRecyclerView(context);
        // Assumes the inflated layout contains toolbar and custom_title_name; findView is used
        // after the base setup has run.
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon acts like the system back key for the hosting activity.
                getActivity().onBackPressed();
            }
        });
        TextView textView = (TextView)findView(R.id.custom_title_name);
        // The length filter also applies to setText, so a title longer than 20 characters is cut
        // to its first 20.
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // With upName "A", typeName "B" and pageSize 12, the title reads "A·B (12)"; an upName
        // that was never set prints as "null".
        textView.setText(String.format("%s·%s (%d)", upName, typeName, pageSize));
    }
}
