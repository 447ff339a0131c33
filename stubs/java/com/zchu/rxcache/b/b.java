// Stand-in for rxcache (com.zchu.rxcache, not served here): the cache strategies (obfuscated
// names as the code spells them).
package com.zchu.rxcache.b;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.data.a;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class b {

    /** The cached answer if there is one; otherwise the remote one, which is then cached. */
    public static d a() {
        return new d() {
            @Override
            public <T> Observable<a<T>> a(final RxCache cache, final String key, final Type type, Observable<T> source) {
                return b.<T>cached(cache, key, type).switchIfEmpty(remote(cache, key, source));
            }
        };
    }

    /** The remote answer, which is then cached; if the remote fails, the cached answer. */
    public static d b() {
        return new d() {
            @Override
            public <T> Observable<a<T>> a(final RxCache cache, final String key, final Type type, Observable<T> source) {
                return remote(cache, key, source).onErrorResumeNext(new Func1<Throwable, Observable<a<T>>>() {
                    @Override
                    public Observable<a<T>> call(Throwable throwable) {
                        return b.<T>cached(cache, key, type).switchIfEmpty(Observable.<a<T>>error(throwable));
                    }
                });
            }
        };
    }

    static <T> Observable<a<T>> cached(final RxCache cache, final String key, final Type type) {
        return Observable.defer(new Func0<Observable<a<T>>>() {
            @Override
            public Observable<a<T>> call() {
                T value = cache.<T>load(key, type);
                return value == null ? Observable.<a<T>>empty() : Observable.<a<T>>just(new CacheResult<>(value, true));
            }
        });
    }

    static <T> Observable<a<T>> remote(final RxCache cache, final String key, Observable<T> source) {
        return source.map(new Func1<T, a<T>>() {
            @Override
            public a<T> call(T value) {
                cache.save(key, value);
                return new CacheResult<>(value, false);
            }
        });
    }
}
