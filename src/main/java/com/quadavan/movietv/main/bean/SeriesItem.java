/*
 * A series entry type that adds no members to RecommendItem.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.movietv.main.RecommendItem;

public class SeriesItem extends RecommendItem {
}
