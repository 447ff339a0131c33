/*
 * Data for one filter row: a type code, a divider value and a list of named items, each carrying
 * one int value and an int array. The items list starts empty, not null.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

import java.util.ArrayList;

public class VideoInfoCategory extends BaseEntity {

    public static final int TYPE = 1;
    public static final int CATEGORY = 2;
    public static final int AREA = 3;
    public static final int YEAR = 4;

    public int type;
    public int divider;

    public ArrayList<VideoInfoItem> items = new ArrayList<>();

    public static class VideoInfoItem extends BaseEntity {
        public String name;
        public int value;
        public int[] values;

    }
}
