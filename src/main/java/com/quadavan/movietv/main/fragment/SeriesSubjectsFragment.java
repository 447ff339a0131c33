/*
 * Lists the features of one subject under a toolbar showing title. loadPage requests up to 20
 * article features for subjectId, starting at morePage. It wraps result.features as a page with
 * nothing more to load and passes that to onDataLoaded. configureRecyclerView also wires the
 * toolbar's back arrow and sets the title text. subjectId, title and dataService are set by
 * SeriesSubjectsFragment_ before onCreate continues.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.resp.SubjectTypeResult;

import java.util.List;

import rx.Subscription;

public class SeriesSubjectsFragment extends SubjectListFragment{
    long subjectId;
    String title;

    @Override
    protected void loadPage(String morePage) {
        // 20 is the page size sent to the server; morePage marks where the page starts.
        Subscription s = dataService.getService().getArticleFeatures(subjectId, 20, morePage).subscribe(new ListSubscriber(){
            @Override
            public void onDataResponse(Object o) {
                handleResult((SubjectTypeResult) o);
            }

            public void handleResult(final SubjectTypeResult result) {
                // hasMore false and a null getMorePage report this response as the last page to
                // the base list.
                onDataLoaded(new ResponseItems() {
                    @Override
                    public List getItems() {
                        return result.features;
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
        });
        addSubscription(s);
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        Toolbar toolbar = (Toolbar)findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow acts the same as the system back key for the hosting
                // activity.
                getActivity().onBackPressed();
            }
        });
        TextView customTitleName = (TextView) findView(R.id.custom_title_name);
        // title is null when the "title" argument was not given.
        customTitleName.setText(title);
    }
}
