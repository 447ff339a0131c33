/*
 * Entity carrying a count together with a Comment.
 */
package com.quadavan.movietv.comment.db.local;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.comment.db.remote.Comment;

public class ReplyMore extends BaseEntity {
    public int cnt;
    public Comment _comment;

}
