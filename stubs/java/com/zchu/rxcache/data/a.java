// Stand-in for rxcache (com.zchu.rxcache, not served here): the result a cache strategy emits,
// the answer and whether it came from the cache (CacheResult, obfuscated name as the code spells it).
package com.zchu.rxcache.data;

public class a<T> {

    private final T data;
    private final boolean fromCache;

    public a(T data, boolean fromCache) {
        this.data = data;
        this.fromCache = fromCache;
    }

    /** The answer. */
    public T a() {
        return data;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
