/*
 * One up's entry for a title: the Account, its commentaries and counts, and the _select flag that
 * VideoUpmainSerialTypeAdapter.updateData writes and its rows read.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.db.remote.Account;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleUp implements Serializable {
    public int isSubSerial;
    public long count;//解说数量
    public Account up;
    public int serialType;
    public ArrayList<MainVideoItem> commentaries;
    public boolean _select;
}
