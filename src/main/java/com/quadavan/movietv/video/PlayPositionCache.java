package com.quadavan.movietv.video;

import android.support.v4.util.SparseArrayCompat;

/**
 * 视频播放进度记录
 */
public class PlayPositionCache {

    /**
     * Shared by the whole process and created on the first save or read; entries last only as long
     * as the process.
     */
    static SparseArrayCompat<Long> positionCache;

    public static void savePosition(long vid, long pos) {
        if(positionCache == null) {
            positionCache = new SparseArrayCompat<>();
        }
        // The key is the vid cast to int, so only its low 32 bits tell videos apart.
        positionCache.put((int) vid, pos);
    }

    public static long getPosition(long vid) {
        if(positionCache == null) {
            positionCache = new SparseArrayCompat<>();
        }
        Long pos = positionCache.get((int) vid);
        // A video with no saved entry reports position 0, which means playback from the start.
        if(pos == null) {
            pos = new Long(0);
        }
        return pos;
    }
}
