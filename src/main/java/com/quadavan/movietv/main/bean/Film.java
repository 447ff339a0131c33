/*
 * Video item that adds a commentary title, an author account and a spoiler type on top of MPItem.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.movietv.user.db.remote.Account;

public class Film extends MPItem {

    public String commentaryTitle;

    public Account up;

    public long spoilerType;
}
