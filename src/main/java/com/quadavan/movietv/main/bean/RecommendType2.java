/*
 * Like RecommendType, but the item returns two separate Object values.
 */
package com.quadavan.movietv.main.bean;

public interface RecommendType2 {

    Object getValue();
    
    Object getValue2();
}
