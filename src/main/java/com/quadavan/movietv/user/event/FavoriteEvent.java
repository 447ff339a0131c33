package com.quadavan.movietv.user.event;

/**
 * Posted when a video is added to or removed from the favourites.
 */
public class FavoriteEvent {
    public long videoId;
    public boolean favorite;

    public FavoriteEvent(long videoId, boolean favorite) {
        this.videoId = videoId;
        this.favorite = favorite;
    }
}
