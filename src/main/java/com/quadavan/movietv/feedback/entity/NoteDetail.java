/*
 * Response body pairing one feedback note with its list of shared remote comments.
 */
package com.quadavan.movietv.feedback.entity;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.comment.db.remote.Note;

import java.util.List;

public class NoteDetail extends BaseEntity {
    public Note feedback;
    public List<com.quadavan.movietv.comment.db.remote.Comment> comments;
}
