/*
 * Feature cover data that SubjectCoverViewBinder shows and passes on when tapped.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

public class SubjectCover extends BaseEntity {
    public String cover;
    public String name;
    public String synopsis;
}
