/*
 * Response entity holding three result groups side by side: MPItem articles, MainVideoItem
 * commentaries and Account ups.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.List;

public class SearchResult extends BaseEntity {
    public List<MPItem> articles;
    public List<MainVideoItem> commentaries;
    public List<Account> ups;
}
