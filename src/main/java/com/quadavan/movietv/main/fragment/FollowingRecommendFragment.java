/*
 * A FollowingFragment variant that loads from followUpListExt and turns focus off; its empty event
 * handlers mean follow and message events never reach the base handling.
 */
package com.quadavan.movietv.main.fragment;

import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.event.FollowEvent;

import rx.Observable;

public class FollowingRecommendFragment extends FollowingFragment {
    @Override
    protected boolean isFocusEnabled() {
        return false;
    }

    @Override
    protected Observable getFollowObservable() {
        return serviceProvider.getService().followUpListExt();
    }

    @Override
    public void onEventMainThread(FollowEvent event) {
        //ignore
    }

    @Override
    public void onEventMainThread(Message event) {
        //ignore
    }
}
