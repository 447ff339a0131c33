/*
 * Variant of SubjectDetailFragment that lists silver-screen articles, 15 per page, instead of one
 * feature's articles. It sends neither featureId nor the filter flags. On the first page it still
 * posts the head info event, and each result goes to the base list handling. configureAdapter is
 * overridden with an empty body, so neither the superclass adapter setup nor the filter header is
 * applied.
 */
package com.quadavan.movietv.main.fragment;

import android.text.TextUtils;

import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.movietv.common.api.ApiService;
import com.quadavan.movietv.main.event.ShowHeadSubjectInfoEvent;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import de.greenrobot.event.EventBus;

public class SubjectDetailHotFragment extends SubjectDetailFragment {
    @Override
    protected void loadPage(String morePage) {
        ApiService apiService = serviceProvider.getService();
        // The subscription is registered straight away, just as the parent's loadPage does.
        addSubscription(apiService.getSilverScreen(15, morePage).subscribe(new ListSubscriber() {
            @Override
            public void onDataResponse(Object o) {
                handleResult((SubjectDetailResult) o);
            }

            public void handleResult(SubjectDetailResult subjectDetailResult) {
                // Only the first page, where morePage is empty, posts the header event; later
                // pages skip it.
                if (subjectDetailResult != null && TextUtils.isEmpty(morePage)) {
                    EventBus.getDefault().post(new ShowHeadSubjectInfoEvent(subjectDetailResult.cover, subjectDetailResult.name, subjectDetailResult.synopsis));
                }
                // Passes the result on to the base ListSubscriber handling, which fills the list.
                super.onDataResponse(subjectDetailResult);
            }
        }));
    }

    // No filter header for this list
    @Override
    protected void configureAdapter(WrapAdapter wrapAdapter) {

    }
}
