/*
 * A recommendation entry whose getValue turns its article features into a RecommendFeature.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendArticleRec implements RecommendType, Serializable {

    public RecommendFilmHot newFilm;
    public ArrayList<ArticleFeature> articleFeatures;

    @Override
    public Object getValue() {
        // Returns null when articleFeatures is null or empty. Otherwise it returns a new
        // RecommendFeature holding a copy of the list, so later changes to articleFeatures do not
        // reach it.
        RecommendFeature recommendFeature = null;
        if(!CollectionUtils.isEmpty(articleFeatures)) {
            recommendFeature = new RecommendFeature();
            recommendFeature.articleFeatures = new ArrayList<>(articleFeatures);
        }
        return recommendFeature;
    }
}
