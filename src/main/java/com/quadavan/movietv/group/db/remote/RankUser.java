/*
 * Account plus a ranking value and a display position set by BarFansRank.
 */
package com.quadavan.movietv.group.db.remote;

import com.quadavan.movietv.user.db.remote.Account;

public class RankUser extends Account{
	public int rankingValue;
	public int _rankNum;
}
