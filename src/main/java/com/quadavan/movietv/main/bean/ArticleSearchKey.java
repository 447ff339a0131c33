/*
 * Serializable bundle of public filter values for an article search; unlike the other filters,
 * year holds several values at once.
 */
package com.quadavan.movietv.main.bean;

import java.io.Serializable;

public class ArticleSearchKey implements Serializable {
    public int categoryId;
    public int areaId;
    public int type;
    public int sort;
    public int isCommentary;
    public int isSource;
    public int[] year;
}
