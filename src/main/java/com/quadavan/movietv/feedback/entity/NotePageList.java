/*
 * Paged response of feedback notes; getItems exposes the feedbacks list to TimelineResponse-based
 * list paging.
 */
package com.quadavan.movietv.feedback.entity;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.movietv.comment.db.remote.Note;

import java.util.ArrayList;
import java.util.List;

public class NotePageList extends TimelineResponse {
    public ArrayList<Note> feedbacks;

    @Override
    public List getItems() {
        return feedbacks;
    }
}
