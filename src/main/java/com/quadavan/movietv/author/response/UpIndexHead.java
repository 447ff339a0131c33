/*
 * Serializable data holder pairing an Account with follow type, fan count and commentary count.
 */
package com.quadavan.movietv.author.response;

import com.quadavan.movietv.user.db.remote.Account;

import java.io.Serializable;

public class UpIndexHead implements Serializable {

    public Account upHeadInfo;
    public int followType;
    public int fansCount;
    public int commentaryCount;
}
