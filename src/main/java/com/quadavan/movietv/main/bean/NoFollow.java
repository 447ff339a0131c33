/*
 * Marker item with no data; its presence in a list selects NoFollowViewBinder.
 */
package com.quadavan.movietv.main.bean;

public class NoFollow {

}
