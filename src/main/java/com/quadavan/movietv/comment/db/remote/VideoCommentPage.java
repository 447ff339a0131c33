package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.net.response.TimelineResponse;

import java.util.List;

public class VideoCommentPage extends TimelineResponse{

    public List<VideoComment> filmComments;
    
    public List list;
    
    
    public long total;

    @Override
    public List getItems() {
        // list holds what a page without comments shows instead (the callers' empty placeholder).
        return filmComments == null || filmComments.isEmpty() ? list : filmComments;
    }
}
