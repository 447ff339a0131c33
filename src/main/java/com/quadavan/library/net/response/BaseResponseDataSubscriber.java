/*
 * Routes each HttpResponse by its code: 0 sends the data to onDataResponse, and any other code
 * goes to onAnomalyCompleted. onEnd runs after either completion or error, giving subclasses one
 * hook for both.
 */
package com.quadavan.library.net.response;

import com.quadavan.library.event.LogoutEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseResponseDataSubscriber<T> extends BaseResponseSubscriber<HttpResponse<T>> {

    public BaseResponseDataSubscriber() {
    }


    public void onEnd() {
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        onEnd();
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        onEnd();
    }

    @Override
    public void onNext(HttpResponse<T> t) {
        // A null response is dropped with no callback.
        if ( t != null){
            if (t.code == 0) {
                onDataResponse(t.data);
            } else {
                onAnomalyCompleted(t);
            }
        }

    }

    public  abstract void onDataResponse(T t);

    /**
     * By default posts the code and msg as a LogoutEvent on the default EventBus; override to
     * handle non-zero codes differently.
     */
    public void onAnomalyCompleted(HttpResponse<T> t) {
        LogoutEvent event = new LogoutEvent();
        event.code = t.code;
        event.msg = t.msg;
        EventBus.getDefault().post(event);
    }
}
