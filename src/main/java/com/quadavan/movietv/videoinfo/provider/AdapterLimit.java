/*
 * Two-method contract: setMax takes an int limit and getOffsetMore returns an int, the same kind
 * of value FootProvider.build takes as offsetMore.
 */
package com.quadavan.movietv.videoinfo.provider;

public interface AdapterLimit {
    void setMax(int max);
    int getOffsetMore();
}
