/*
 * Data record for a main-list video entry, read by MainVideoItemViewBinder, with one derived
 * getter that picks which cover to show.
 */
package com.quadavan.movietv.main.bean;

import android.text.TextUtils;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;

public class MainVideoItem extends BaseEntity {
    public static final int MOVIE_TYPE = 1;
    public static final int TELEPLAY_TYPE = 2;
    public static final int ANIME_TYPE = 3;
    public static final int RECOMMEND_SUBJECT = 1;
    public static final int RECOMMEND_TAGS = 2;

    public Subject imageText;
    public Account up;
    public String title;
    public String cover;
    public String gifCover;
    public int type;
    public String articleName;
    public int spoilerType;
    public int isFavorite;
    public int followType;
    public int favoriteCount;
    public int commentCount;
    public int playCount;
    public int score;
    public int width;
    public int height;
    public ArrayList<Subject> labels;
    public int recommendType;
    public int animeType = 1;
    /**
     * When non-empty, this is the analytics event that MainVideoItemViewBinder logs on a row tap,
     * in preference to the binder's own entry event.
     */
    public String _event;
    public boolean _select;
    public int _part = 1;
    public int leftDivider;
    public int rightDivider;
    public int ranking;
    public int serialType;
    public VideoCollection collection;

    public long releaseTime;

    public int len;

    public VideoInfoModel video;

    /**
     * The preferred cover alternates by id. When id is a multiple of 3 the GIF cover wins,
     * otherwise the still cover wins, and each falls back to the other when empty. E.g. id 9 gives
     * gifCover, and id 10 gives cover unless cover is empty.
     */
    public String getGoodCover() {
        return (id % 3) == 0 ? TextUtils.isEmpty(gifCover) ? cover : gifCover
                : TextUtils.isEmpty(cover) ? gifCover : cover;
    }

    /**
     * Returns false for every item of this class.
     */
    public boolean canDislike() {
        return false;
    }

}
