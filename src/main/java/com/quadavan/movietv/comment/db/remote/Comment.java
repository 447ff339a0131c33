/*
 * Comment model holding its text, like count and state, author account, reply count and a list of
 * Reply items.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;

/**
 * 评论
 *
 */

public class Comment extends BaseEntity {
    
    public long _noteId;
    /**
     * 评论赞数量
     */
    public int zanCount;

    /**
     * 评论创建时间
     */
    public long createTime;

    public String content;
    public int isZan;

    public Account user;

    public int replyCount;

    /**
     * 评论的回复
     */
    public ArrayList<Reply> postReplies;


    /**
     * Returns the list itself, which is null when none was set.
     */
    public ArrayList<Reply> getPostReplies() {
        return postReplies;
    }
}
