/*
 * Loads the hot video list 20 items per page, asking for page "0" when morePage is empty, and
 * passes each MainVideoList to the inherited onVideoListLoaded.
 */
package com.quadavan.movietv.main.fragment;

import android.text.TextUtils;

import com.quadavan.movietv.main.resp.MainVideoList;

import rx.Subscription;

public class HotFragment extends TabChildFragment {
    @Override
    protected void loadPage(final String morePage) {
        Subscription subscription = dataService.getService().getHot(20, TextUtils.isEmpty(morePage) ? "0" : morePage)
                .subscribe(new ListSubscriber() {
                    public void onDataResponse(Object result) {
                        this.handleResponse((MainVideoList) result);
                    }

                    public void handleResponse(MainVideoList data) {
                        HotFragment.this.onVideoListLoaded(data);
                    }
                });
        addSubscription(subscription);
    }
}
