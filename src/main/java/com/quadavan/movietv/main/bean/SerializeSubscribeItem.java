/*
 * Adds areas, name, part count, type code and the cid passed as video id.
 */
package com.quadavan.movietv.main.bean;

import java.util.ArrayList;

public class SerializeSubscribeItem extends RecommendSerializeItem {
    public ArrayList<String> areas;
    public String name;
    public int part;
    public int type;
    public long cid;
}
