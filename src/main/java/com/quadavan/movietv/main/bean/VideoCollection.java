/*
 * Plain data entity for a video collection: a cover, a title and an integer total.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

public class VideoCollection extends BaseEntity {

    public String cover;
    public String title;
    public int total;

}
