/*
 * Plain data record for a grouping of articles, holding its cover, name, synopsis, ordering,
 * visibility and count values as public fields on top of BaseEntity.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

public class ArticleFeature extends BaseEntity {
    public int type;
    public long modelId;
    public String cover;
    public int sortedRule;
    public String name;
    public String synopsis;
    public int score;
    public int isShow;
    public int articleCount;
    public int showRank;
    public long createTime;
}
