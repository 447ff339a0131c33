/*
 * Response entity carrying a list of SubjectCover features and an integer type.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.SubjectCover;

import java.util.List;

public class SubjectTypeResult extends BaseEntity {
    public List<SubjectCover> features;
    public int type;
}
