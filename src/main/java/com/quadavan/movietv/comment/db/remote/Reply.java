/*
 * Reply to a comment, with its text, the account that wrote it and a second Account in replyUser.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.user.db.remote.Account;

/**
 * 回复
 *
 */

public class Reply extends BaseEntity {

    /**
     * 评论的id
     */
    public long _commentId;

    /**
     * 内容
     */
    public String content;

    /**
     * 用户信息
     */
    public Account user;

    public Account replyUser;
}
