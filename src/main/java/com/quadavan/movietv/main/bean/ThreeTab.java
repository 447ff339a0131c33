/*
 * A RecommendBanner variant whose sort key is fixed at 110.
 */
package com.quadavan.movietv.main.bean;

public class ThreeTab extends RecommendBanner {
	@Override
	public int sort() {
		return 110;
	}
}
