/*
 * Pairs an account with a list of video items for one feed row.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.List;

public class FollowHotUp extends BaseEntity {
    public Account up;
    public List<MainVideoItem> commentaries;
}
