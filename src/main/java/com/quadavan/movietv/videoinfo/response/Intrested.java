/*
 * One title offered as of interest: identity, cover, release date, rating, and its commentary and
 * trailer counts.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.library.BaseEntity;

public class Intrested extends BaseEntity {

    public long commentaryId;
    public int type;
    public String cover;
    public long releaseDate;
    public String name;
    public double rate;
    public int commentaryCount;
    public int trailerCount;

}
