package com.quadavan.library.net;

import com.quadavan.library.net.response.BaseResponseSubscriber;

import rx.Subscriber;

/**
 * Passes every value to onNext without checking its code; errors get the common toast.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        BaseResponseSubscriber.handle(e);
    }
}
