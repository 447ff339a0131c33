/*
 * Event carrying chosen picture strings in a list that always starts empty.
 */
package com.quadavan.movietv.comment.event;

import com.quadavan.library.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectPicEvent extends BaseEntity {

	public List<String> uris = new ArrayList<String>();

	public SelectPicEvent (){
		this(null);
	}

	/**
	 * A null argument leaves uris empty, which the no-argument constructor relies on; otherwise
	 * the list holds that one string.
	 */
	public SelectPicEvent (String uriDesc)
	{
		if (uriDesc != null) uris.add(uriDesc);
	}

}
