/*
 * Extends BaseEntity with article fields and a MainVideoItem commentaries list, declaring no
 * behaviour.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

import java.util.List;

public class SerializeTimeline extends BaseEntity {
    public long articleId;
    public String title;
    public int status;
    public long upId;
    public long updateTime;

    public List<MainVideoItem> commentaries;
}
