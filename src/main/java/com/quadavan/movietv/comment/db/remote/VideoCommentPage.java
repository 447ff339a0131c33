package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.net.response.TimelineResponse;

import java.util.List;

public class VideoCommentPage extends TimelineResponse{

    public List<VideoComment> filmComments;
    
    public List list;
    
    
    public long total;

    @Override
    public List getItems() {
        // filmComments wins whenever it is non-null, even if it is empty. list is used only when
        // filmComments is null.
        return filmComments == null ? list : filmComments;
    }
}
