/*
 * Data holder for a bar's header: score, owner, active fans, a list of video items, sign and
 * follow states, name, and fan, post and rank counts.
 */
package com.quadavan.movietv.group.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;

public class BarDetail extends BaseEntity {
	public int totalScore;
	public Account up;//吧主
	public ArrayList<Account> activeUsers;//活跃粉丝
	public ArrayList<MainVideoItem> commentarys;
	public int isSign;//签名状态
	public String name;//群名
	public int fansCount;//粉丝数
	public int postCount;//贴子数
	public int rankNumber;//排名
	public int followType;//关注状态
}
