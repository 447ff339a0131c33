/*
 * Wanna-watch state flag and counts for a title; no logic.
 */
package com.quadavan.movietv.videoinfo.response;

import java.io.Serializable;

public class WannaWatch implements Serializable {

    public int isWannaWatched;
    public int wannaWatchCount;
    public int count;
}
