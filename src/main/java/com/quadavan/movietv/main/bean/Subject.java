/*
 * Subject fields; SubjectViewBinder shows cover and title and routes uri.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

public class Subject extends BaseEntity {
    public int ftype;
    public long serviceId;
    public String uri;
    public String cover;
    public String title;
}
