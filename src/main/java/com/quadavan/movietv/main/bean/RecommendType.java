/*
 * Contract for a recommendation item that returns its content as an Object.
 */
package com.quadavan.movietv.main.bean;

public interface RecommendType {

    Object getValue();
}
