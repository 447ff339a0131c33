/*
 * Groups matched accounts with a heading and the search text; items starts as an empty list.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;

public class SearchResultUser {
    public String name;
    public String searchText;
    public ArrayList<Account> items = new ArrayList<>();
}
