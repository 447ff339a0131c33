/*
 * Post model with its author, bar, film comment info, extra text and pictures, and like, comment
 * and share counts. FilmCommentInfo, BarInfo and Extend are non-static inner classes, so each
 * instance belongs to an enclosing Note.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.List;

public class Note extends BaseEntity {

    public long createTime;

    public long barId;

    public int type;

    public Account user;

    public BarInfo barInfo;

    public FilmCommentInfo filmCommentInfo;

    public Extend extend;

    public int isZan;

    /**
     * 竖起的条数
     */
    public int zanCount;
    /**
     * 展示的评论条数
     */
    public int commentCount;

    public int shareCount;

    /**
     * Id and title of the film comment the post refers to.
     */
    public class FilmCommentInfo extends BaseEntity  {
        public long cid;
        // 影评标题
        public String title;
    }


    public class BarInfo extends BaseEntity  {
        public long upId;
        public String name;
    }

    public class Extend extends BaseEntity  {
        public String text;
        public List<String> pics;

    }

    public int _showYear;
}
