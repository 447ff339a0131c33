/*
 * Ignores every emitted item but still shows errors through the base handler.
 */
package com.quadavan.library.net.response;

public class NothingSubscriberBase<T> extends BaseResponseSubscriber<T> {
    @Override
    public void onNext(T t) {

    }
}
