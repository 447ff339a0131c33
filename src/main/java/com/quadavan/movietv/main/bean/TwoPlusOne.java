/*
 * A Film list entry with sort key 200; getValue returns itself only when the list has films,
 * otherwise null.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TwoPlusOne implements RecommendType, SortItem, Serializable{
	public List<Film> list = new ArrayList<>();

	@Override
	public Object getValue() {
		return CollectionUtils.isEmpty(list)? null : this;
	}

	@Override
	public int sort() {
		return 200;
	}


}
