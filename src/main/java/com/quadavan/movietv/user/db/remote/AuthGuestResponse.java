package com.quadavan.movietv.user.db.remote;

/**
 * Login answer; guest is 1 for a guest session, user (when present) is the full profile.
 */
public class AuthGuestResponse {
    public String token;
    public long uid;
    public int guest;
    public User user;

    public static class User {
        public long id;
        public int guest;
        public String nick;
        public String head;
        public int gender;
        public String introduction;
        public String inRegion;
        public String inCity;
        public String mobile;
        public String weiboId;
        public String weiboNick;
        public String weixinId;
        public String weixinNick;
        public String qqId;
        public String qqNick;
    }
}
