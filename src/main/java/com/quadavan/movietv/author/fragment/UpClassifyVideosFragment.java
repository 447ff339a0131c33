/*
 * List of one author's videos grouped by classification. The adapter draws ClassifyVideos items
 * with ClassifyVideosVP. Each load asks the service for the classify list of upId and passes the
 * response to a ListSubscriber. apiProvider and upId are set by UpClassifyVideosFragment_ during
 * onCreate, before any load.
 */
package com.quadavan.movietv.author.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.ClassifyVideos;
import com.quadavan.movietv.author.db.remote.VideosClassifyList;
import com.quadavan.movietv.author.provider.ClassifyVideosVP;
import com.quadavan.movietv.common.api.ApiProvider;

import me.drakeet.multitype.MultiTypeAdapter;

public class UpClassifyVideosFragment extends BaseListFragment {

    ApiProvider apiProvider;

    long upId;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        // Runs the base setup first and then adds one item decoration that is built with the
        // divider drawable.
        recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                .a(0, R.drawable.divider)
                .a());
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        ClassifyVideosVP classifyVideosVP = new ClassifyVideosVP();
        // The presenter is handed a copy of upId when it is registered, so a later change to the
        // field does not reach it.
        classifyVideosVP.upId = upId;
        multiTypeAdapter.register(ClassifyVideos.class, classifyVideosVP);
    }

    @Override
    protected void loadPage(String morePage) {
        ListSubscriber listSubscriber = new ListSubscriber<VideosClassifyList>(){

        };

        apiProvider.getService().getVideosClassifyList(upId).subscribe(listSubscriber);
        addSubscription(listSubscriber);
    }
}
