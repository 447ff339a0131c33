/*
 * Account extended with a message text, a time value and a message count.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.movietv.user.db.remote.Account;

public class FollowMessage extends Account {
    public String message;
    public long time;
    public int messageCount;
}
