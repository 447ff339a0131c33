/*
 * Receives cache-layer results and passes the data field of the wrapped HttpResponse to
 * onDataResponse without checking its code; errors fall to the base handler.
 */
package com.quadavan.library.net.response;

import com.zchu.rxcache.data.CacheResult;

public abstract class  BaseResponseCacheSubscriber<T> extends BaseResponseSubscriber<CacheResult<HttpResponse<T>>> {


    @Override
    public void onNext(CacheResult<HttpResponse<T>> t) {
        onDataResponse(t.a().data);
    }

    public  abstract void onDataResponse(T t) ;
}
