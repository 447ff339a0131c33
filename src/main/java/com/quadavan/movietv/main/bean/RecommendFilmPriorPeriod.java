/*
 * RecommendFilmHot with an added cover and synopsis, ranked at 110 and returning itself as value.
 */
package com.quadavan.movietv.main.bean;

/**
 * 独播推荐
 */

public class RecommendFilmPriorPeriod extends RecommendFilmHot implements RecommendType {


    public String cover;
    public String synopsis;

    @Override
    public int sort() {
        return 110;
    }

    @Override
    public Object getValue() {
        return this;
    }
}
