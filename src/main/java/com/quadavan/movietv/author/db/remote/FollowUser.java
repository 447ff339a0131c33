/*
 * An Account record with extra reply text, a lotterySwitch value and a checked flag.
 */
package com.quadavan.movietv.author.db.remote;

import com.quadavan.movietv.user.db.remote.Account;

public class FollowUser extends Account {

    public String reply;
    public int lotterySwitch;
    public boolean checked;
}
