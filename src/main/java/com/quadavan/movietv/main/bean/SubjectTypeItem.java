/*
 * A titled group of SubjectCover features, with the type passed to CommonListActivity_.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

import java.util.List;

public class SubjectTypeItem extends BaseEntity {
    public int type;
    public String title;
    public List<SubjectCover> features;
}
