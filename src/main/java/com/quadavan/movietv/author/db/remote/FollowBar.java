/*
 * An Account record that also carries a numeric barId.
 */
package com.quadavan.movietv.author.db.remote;

import com.quadavan.movietv.user.db.remote.Account;

public class FollowBar extends Account {

    public long barId;
}
