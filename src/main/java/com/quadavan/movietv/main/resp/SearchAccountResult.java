/*
 * Response entity whose only field is a list of FollowUser entries.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.author.db.remote.FollowUser;

import java.util.List;

public class SearchAccountResult extends BaseEntity {
    public List<FollowUser> list;
}
