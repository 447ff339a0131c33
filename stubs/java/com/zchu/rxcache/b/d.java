// Stand-in for rxcache (com.zchu.rxcache, not served here): a cache strategy (obfuscated name as
// the code spells it), which combines the cached answer under a key with the remote source.
package com.zchu.rxcache.b;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.a;

import java.lang.reflect.Type;

import rx.Observable;

public interface d {

    <T> Observable<a<T>> a(RxCache cache, String key, Type type, Observable<T> source);
}
