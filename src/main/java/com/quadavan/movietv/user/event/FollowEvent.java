package com.quadavan.movietv.user.event;

import com.quadavan.movietv.user.db.remote.Account;

/**
 * Posted when an up is followed (isFollow true) or unfollowed.
 */
public class FollowEvent {
    public Account up;
    public boolean isFollow;

    public FollowEvent(Account up) {
        this(up, true);
    }

    public FollowEvent(Account up, boolean isFollow) {
        this.up = up;
        this.isFollow = isFollow;
    }
}
