package com.quadavan.movietv.user.db.remote;

import com.quadavan.library.BaseEntity;

/**
 * A user or up as the server sends it; follow is 1 when the current user follows it.
 */
public class Account extends BaseEntity {
    public String nick;
    public String head;
    public String text;
    public int follow;
    public long cid;
    public String maUid;
}
