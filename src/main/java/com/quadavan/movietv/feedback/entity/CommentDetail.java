/*
 * Response body carrying the one feedback comment that the detail fragment's loadDetail reads.
 */
package com.quadavan.movietv.feedback.entity;

import com.quadavan.library.BaseEntity;

public class CommentDetail extends BaseEntity {
    public Comment comment;
}
