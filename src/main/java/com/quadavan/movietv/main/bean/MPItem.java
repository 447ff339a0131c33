/*
 * Extends Article with the extra fields a list item carries, plus six int constants numbering
 * categories 1 to 6; it has no methods or checks, so fields keep whatever values are assigned.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.WannaWatch;

public class MPItem extends Article {

    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_TV = 2;
    public static final int TYPE_ANIMATION = 3;
    public static final int TYPE_VARIETY = 4;
    public static final int TYPE_DOCUMENTRAY = 5;
    public static final int TYPE_SHORT = 6;

    public boolean _select;

    public String brief;
    public int hasblueRay;
    public int hasTrailer;
    public boolean _isShowRank;

    public WannaWatch wannaWatchState;

    public VideoCollection collection;


}
