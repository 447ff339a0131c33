/*
 * Response holding ranked bars and followed bars as BarRank entries. getItems yields the ranked
 * list as a single page with no further pages.
 */
package com.quadavan.movietv.group.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BarRankList extends BaseEntity implements ResponseItems{
	public List<BarRank> rankingBars;
	public List<BarRank> followBars;
	@Override
	public List getItems() {
		// Numbers ranked bars 1, 2, 3 and so on in list order into _rankNum on every call. Returns
		// null if the list is null.
		AtomicInteger integer = new AtomicInteger(1);
		if(rankingBars!=null)for(BarRank rank:rankingBars)
		{
			rank._rankNum = integer.getAndIncrement();
		}
		return rankingBars;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public String getMorePage() {
		return "";
	}
	public class BarRank extends Account
	{
		public int totalScore;
		public int rankNumber;
		public int _rankNum;
	}
	
	public List<BarRank> getFollowBars()
	{
		if(followBars!=null)for(BarRank rank:followBars)
		{
			// Followed bars show their server rankNumber rather than their list position.
			rank._rankNum = rank.rankNumber;
		}
		return followBars;
	}
}
