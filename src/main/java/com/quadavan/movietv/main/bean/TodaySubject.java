/*
 * Wraps the TodaySubjectItem list shown in one horizontal row.
 */
package com.quadavan.movietv.main.bean;

import java.util.ArrayList;
import java.util.List;

public class TodaySubject {
	public List<TodaySubjectItem> list = new ArrayList<>();
}
