/*
 * A serializable topic entry: feature id, title, synopsis and linked article.
 */
package com.quadavan.movietv.main.bean;

import java.io.Serializable;

public class TodaySubjectItem implements Serializable{
	public long fid;
	public String title;
	public String synopsis;
	public MPItem article;
}
