/*
 * Detail response pairing one Note in post with its list of Comment items.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;

import java.util.List;

public class NoteDetail extends BaseEntity {

    public Note post;

    public List<Comment> comments;
}
