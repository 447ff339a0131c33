/*
 * Plain holder for a collection's cover, title and total count, with no behaviour.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.library.BaseEntity;

public class Collection extends BaseEntity
{
    public String cover;
    public String title;
    public int total;
}
