/*
 * Ranking data with an owner and a list of active users, split for display into a top three and
 * the rest. Both splits write each user's 1-based position into _rankNum as they go.
 */
package com.quadavan.movietv.group.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;
import java.util.List;

public class BarFansRank extends BaseEntity{
	public int totalScore;
	public Account up;
	public int isSign;
	public int fansCount;
	public int postCount;
	public int rankNumber;
	public String name;
	public RankUser owner;
	public List<RankUser> activeUsers;
	/**
	 * Returns the first three users numbered 1 to 3. With fewer than three users, or a null list,
	 * it returns an empty list; for example, 2 users give an empty list.
	 */
	public List<RankUser> getTops()
	{
		List<RankUser> list = new ArrayList<>();
		int rankNum = 3;
		if(activeUsers!=null&&activeUsers.size()>=rankNum)
			for(int index = 0;index<rankNum;index++)
			{
				activeUsers.get(index)._rankNum=index+1;
				list.add(activeUsers.get(index));
			}
		return list;
	}
	public List<RankUser> getOthers()
	{
		List<RankUser> list = new ArrayList<>();
		int rankNum = 3;
		if(activeUsers!=null)
			if(activeUsers.size()<rankNum)
			{
				for(int index = 0;index<activeUsers.size();index++)
				{
					activeUsers.get(index)._rankNum=index+1;
					list.add(activeUsers.get(index));
				}
			}
			else
			{
				for(int index = rankNum;index<activeUsers.size();index++)
				{
					activeUsers.get(index)._rankNum=index+1;
					list.add(activeUsers.get(index));
				}
			}
		return list;
	}
}
