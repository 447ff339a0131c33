/*
 * Wrapper entity carrying one VideoComment in its comment field.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;

public class VideoCommentDetail extends BaseEntity {

    public VideoComment comment;   
}
