package com.quadavan.library.net;

import rx.Subscriber;

/**
 * For calls made in the background: values go to onNext, errors are dropped without a toast.
 */
public abstract class BaseResponseHandler<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
