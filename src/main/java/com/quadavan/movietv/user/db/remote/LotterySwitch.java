package com.quadavan.movietv.user.db.remote;

import com.quadavan.movietv.author.db.remote.FollowUser;

import java.util.ArrayList;

/**
 * status 1 = lottery on; ups lists the ups taking part.
 */
public class LotterySwitch {
    public int status;
    public ArrayList<FollowUser> ups;
}
