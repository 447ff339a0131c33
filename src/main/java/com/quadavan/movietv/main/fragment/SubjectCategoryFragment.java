/*
 * Builds the subject index page from a single request. handleIndex turns each non-empty section of
 * the SubjectIndex into a wrapper object. Each wrapper class is registered with its own binder, so
 * the MultiTypeAdapter picks a row layout per section. The list is vertical with spacer dividers,
 * the footer is off, and the response is reported as the last page, so the whole index arrives as
 * one page. serviceProvider is set by SubjectCategoryFragment_ before loading.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.db.remote.SubjectIndex;
import com.quadavan.movietv.main.item.BigTypeBinder;
import com.quadavan.movietv.main.item.H5TopicBinder;
import com.quadavan.movietv.main.item.HotSubjectBinder;
import com.quadavan.movietv.main.item.NormalSubjectBinder;
import com.quadavan.movietv.main.item.SeriesBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class SubjectCategoryFragment extends MainBaseFragment {
    ApiProvider serviceProvider;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // A single vertical column, not reversed, so sections run top to bottom in the order
        // handleIndex adds them.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The divider_space drawable is what the decoration draws between rows.
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_space));
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // Binders are keyed on the wrapper classes, not on the element types inside them, so each
        // section row goes to its section's binder.
        multiTypeAdapter.register(SubjectIndex.SelectedFeatures.class, new HotSubjectBinder());
        multiTypeAdapter.register(SubjectIndex.Features.class, new NormalSubjectBinder());
        multiTypeAdapter.register(SubjectIndex.Series.class, new SeriesBinder());
        multiTypeAdapter.register(SubjectIndex.FunctionalTopics.class, new H5TopicBinder());
        multiTypeAdapter.register(SubjectIndex.BigTypes.class, new BigTypeBinder());
    }


    @Override
    protected boolean isFooterEnabled() {
        // No load-more footer, since the index comes back as a single page.
        return false;
    }

    @Override
    protected void loadPage(String morePage) {
        // The index request takes no paging, so morePage is not used.
        Subscription s = serviceProvider.getService().getSubjectIndex().subscribe(new BaseResponseDataSubscriber(){
            @Override
            public void onDataResponse(Object o) {
                handleIndex((SubjectIndex) o);
            }

            @Override
            public void onEnd() {
                // Completes the pull-to-refresh indicator once the subscriber reports the end of
                // the stream.
                refreshLayout.refreshComplete();
            }

            // Each non-empty section of the index becomes one row of the list
            public void handleIndex(SubjectIndex result){
                List list = new ArrayList();
                // The order of these adds sets the row order: topics, big types, selected, series,
                // then features. For example, if only series and features are non-empty, the list
                // holds two rows, Series then Features.
                if(!CollectionUtils.isEmpty(result.functionalTopics)) list.add(new SubjectIndex.FunctionalTopics(result.functionalTopics));
                if(!CollectionUtils.isEmpty(result.featureTypes)) list.add(new SubjectIndex.BigTypes(result.featureTypes));
                if(!CollectionUtils.isEmpty(result.selectedFeatures)) list.add(new SubjectIndex.SelectedFeatures(result.selectedFeatures));
                if(!CollectionUtils.isEmpty(result.series)) list.add(new SubjectIndex.Series(result.series));
                if(!CollectionUtils.isEmpty(result.features)) list.add(new SubjectIndex.Features(result.features));
                onDataLoaded(new ResponseItems() {
                    @Override
                    public List getItems() {
                        return list;
                    }

                    @Override
                    public boolean hasMore() {
                        // Reporting no more pages, together with the disabled footer, means the
                        // index is loaded once per refresh.
                        return false;
                    }

                    @Override
                    public String getMorePage() {
                        return null;
                    }
                });
            }
        });
        addSubscription(s);
    }




}
