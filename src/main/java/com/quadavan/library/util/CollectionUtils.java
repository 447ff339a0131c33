package com.quadavan.library.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when value equals one of the candidates, e.g. a clicked view id among several ids. */
    public static boolean contains(int value, int... candidates) {
        for (int candidate : candidates) {
            if (candidate == value) return true;
        }
        return false;
    }
}
