/*
 * Comment subtype with film comment, article and post fields, its own Extend holding text and
 * pictures, and a replies list beside the inherited postReplies.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.util.List;

public class VideoComment extends Comment {

    // 影评ID
    public long cid;
    // 标题
    public String commentaryTitle;
    // 评论内容
    public Extend extend;
    public MainVideoItem commentary;
    // 文章ID
    public long aid;
    // 文章标题
    public String articleName;
    // 文章封面
    public String articleCover;
    // 回复
    public List<Reply> replies;
    // 类型
    public int type;
    public long postId;
    // 发帖用户ID
    public int uid;

    /**
     * Separate from Note.Extend, though both hold text and pics.
     */
    public class Extend extends BaseEntity {
        public String text;
        public List<String> pics;

    }

    public int _showYear;
}
