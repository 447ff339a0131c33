/*
 * Response entity grouping three lists: moreUploaders as Account, focusUploaders as FollowMessage
 * and hotUploaders as FollowHotUp. It adds no behaviour beyond BaseEntity.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.FollowHotUp;
import com.quadavan.movietv.main.bean.FollowMessage;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.List;

public class FollowUpsResult extends BaseEntity {
    public List<Account> moreUploaders;
    public List<FollowMessage> focusUploaders;
    public List<FollowHotUp> hotUploaders;
}
