/*
 * Gathers what one title's detail view carries: the Article itself plus wanna-watch state,
 * collection, photos, trailers, ups with their commentaries, related commentaries, features,
 * interested titles, spoiler and spoiler-free commentary lists, and serials. It has fields only
 * and no logic.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.ArticleFeature;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.RecommendSerializeItem;

import java.util.ArrayList;

public class ArticleDetail extends BaseEntity
{
    /**
     * 我想看
     */
    public WannaWatch wannaWatch;
    /**
     * 评论文章
     */
    public Article article;
    /**
     * 收藏
     */
    public Collection collection;
    /**
     * 图片
     */
    public Photo photos;
    /**
     * 预告片/花絮
     */
    public Trailer trailers;
    /**
     * Same ArticleUp type that VideoUpmainSerialTypeAdapter binds and marks selected.
     */
    public ArrayList<ArticleUp> ups;
    /**
     * 用户是否看过
     */
    public int isWatch;
    public ArrayList<MainVideoItem> moreCommentaries;

    public long boxOffice;//票房

    public ArrayList<ArticleFeature> features;//专题
    /**
     * 用户想感兴趣的影视
     */
    public ArrayList<Intrested> intrested;
    /**
     * spoilers
     */
    public ArrayList<MainVideoItem> spoilers;
    /**
     * no spoilers
     */
    public ArrayList<MainVideoItem> notSpoilers;

    public ArrayList<RecommendSerializeItem> serials;

}
