/*
 * Declares one method, sort, that returns an int.
 */
package com.quadavan.movietv.main.bean;

public interface SortItem {
    int sort();
}
