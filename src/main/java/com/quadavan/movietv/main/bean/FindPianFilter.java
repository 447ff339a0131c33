/*
 * Holder for find filter values; sort starts at 3 and both integer flags start at 0.
 */
package com.quadavan.movietv.main.bean;

public class FindPianFilter {
    public int sort = 3;
    public int isCommentary;
    public int isSource;

}
