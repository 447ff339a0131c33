/*
 * Data for the article-feature block, holding its ArticleFeature list and ranked by SortItem at
 * 650.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

import java.util.ArrayList;

/**
 * 推荐专题, 电影盘点
 */
public class RecommendFeature extends BaseEntity implements SortItem{

    //inventory
    public ArrayList<ArticleFeature> articleFeatures;

    @Override
    public int sort() {
        return 650;
    }
}
