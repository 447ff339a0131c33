/*
 * ORMLite entity for one saved comment draft, looked up by targetId and type, with createTime used
 * to trim the oldest rows.
 */
package com.quadavan.movietv.comment.db.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CommentDraft")
public class CommentDraft {

    /**
     * Values stored in the type column, telling which kind of target a draft belongs to.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_BAR = 2;
    public static final int TYPE_USER = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_REPLY = 5;


    public static final int TYPE_FEEDBACK = 6;

    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public long targetId;
    @DatabaseField
    public long createTime;
    @DatabaseField
    public int type;
    @DatabaseField
    public String content;



}
