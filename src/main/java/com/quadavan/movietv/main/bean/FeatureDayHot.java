/*
 * Fixed section for the day's hot list, with a preset name and a constant order value.
 */
package com.quadavan.movietv.main.bean;

/**
 * 24小时热门
 */
public class FeatureDayHot extends Feature {

    public FeatureDayHot() {
        this.name = "24小时热门";
    }

    @Override
    public int sort() {
        // Ignores the sort field; 800 lies below the 2000 base that Feature adds, so this section
        // orders before any Feature whose sort is non-negative.
        return 800;
    }
}
