/*
 * Serializable response holding a list of watch-source articles together with an info string and a
 * timestamp.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.movietv.user.db.local.WatchSourceArticle;

import java.io.Serializable;
import java.util.List;

public class FindWatchSource implements Serializable{
    public List<WatchSourceArticle> list;
    public String info;
    public long timestamp;
}
