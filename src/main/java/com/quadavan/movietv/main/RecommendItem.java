/*
 * Plain mutable holder for the display fields of one recommendation entry.
 */
package com.quadavan.movietv.main;

public class RecommendItem {
    public int type;
    public String tag;
    public String title;
    public String image;
    public int count;
    public String subTitle;
}
