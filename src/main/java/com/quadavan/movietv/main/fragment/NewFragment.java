/*
 * Loads the newest-videos feed in pages of 20 and passes each response to onVideoListLoaded.
 */
package com.quadavan.movietv.main.fragment;

import android.text.TextUtils;

import com.quadavan.movietv.main.resp.MainVideoList;

import rx.Subscription;

public class NewFragment extends TabChildFragment {

    @Override
    protected void loadPage(String morePage) {
        // An empty token means the first page, which is requested as "0"; other tokens pass
        // through unchanged.
        morePage = TextUtils.isEmpty(morePage)? "0": morePage;
        Subscription s = dataService.getService().getNew(20, morePage).subscribe(new ListSubscriber() {
            @Override
            public void onDataResponse(Object o) {
                handleResponse((MainVideoList)o);
            }

            public void handleResponse(MainVideoList mainVideoList) {
                onVideoListLoaded(mainVideoList);
            }
        });
        addSubscription(s);
    }

}
