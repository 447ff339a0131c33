/*
 * Data item for a recommendation title row; featureId -1 means the row is not clickable.
 */
package com.quadavan.movietv.main.bean;

public class FeatureRecommendTitle {
    public long featureId;
    public String icon;
    public String name;

    public FeatureRecommendTitle(long id, String icon, String name) {
        this.featureId = id;
        this.icon = icon;
        this.name = name;
    }
}
