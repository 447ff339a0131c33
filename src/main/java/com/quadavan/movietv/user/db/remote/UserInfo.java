package com.quadavan.movietv.user.db.remote;

/**
 * A user's profile and counts; followType is 1 when the current user follows this user.
 */
public class UserInfo {
    public String head;
    public String nick;
    public String birth;
    public String introduction;
    public int followCount;
    public int fansCount;
    public int barCount;
    public int followType;
    public int watchCount;
    public int wannaWatchCount;
}
