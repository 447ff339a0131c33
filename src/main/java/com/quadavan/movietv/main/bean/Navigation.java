/*
 * A RecommendBanner that sorts 10 higher: 100 + 10 = 110.
 */
package com.quadavan.movietv.main.bean;

public class Navigation extends RecommendBanner{

    @Override
    public int sort() {
        return super.sort() + 10;
    }

}
