package com.quadavan.movietv.user.db.local;

/**
 * An item of the up chat list, ordered by time().
 */
public interface SortMessage {
    long time();
}
