// Stand-in for rxcache (com.zchu.rxcache, not served here): CacheResult under its plain name; the
// strategies emit these, so they are also the a the code reads elsewhere.
package com.zchu.rxcache.data;

public class CacheResult<T> extends a<T> {

    public CacheResult(T data, boolean fromCache) {
        super(data, fromCache);
    }
}
