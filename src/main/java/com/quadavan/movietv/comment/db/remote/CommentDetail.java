/*
 * Wrapper entity that carries a single Comment in its comment field.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;

public class CommentDetail extends BaseEntity {

    public Comment comment;
}
