package com.quadavan.movietv.user.db.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * A chat message. type 2 is sent by the user, 3 received or local; state 1 sending, 0 delivered,
 * -1 failed.
 */
@DatabaseTable(tableName = "message")
public class Message implements SortMessage, Serializable {

    public static final int TYPE_TO = 2;
    public static final int TYPE_FROM = 3;

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "group_id")
    public Group group;

    @DatabaseField(columnName = "send_id", index = true)
    public String sendId;

    @DatabaseField
    public int type;

    @DatabaseField(columnName = "m_type")
    public int mType;

    @DatabaseField
    public int state;

    @DatabaseField(columnName = "create_time")
    public long createTime;

    @DatabaseField(columnName = "send_time")
    public long sendTime;

    @DatabaseField
    public String content;

    @DatabaseField(columnName = "content_type")
    public String contentType;

    @DatabaseField
    public String image;

    @DatabaseField
    public float width;

    @DatabaseField
    public float height;

    @DatabaseField(columnName = "is_read")
    public int isRead;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true, columnName = "article_id")
    public WatchSourceArticle article;

    /**
     * A local message in the group: kind 2 or 3 is its type; any other kind (900 for a watch
     * source link) is its message type on a received message.
     */
    public static Message create(Group group, int kind, String content, String contentType) {
        Message message = new Message();
        message.group = group;
        if (kind == TYPE_TO || kind == TYPE_FROM) {
            message.type = kind;
        } else {
            message.type = TYPE_FROM;
            message.mType = kind;
        }
        message.content = content;
        message.contentType = contentType;
        message.createTime = System.currentTimeMillis();
        message.isRead = 1;
        return message;
    }

    /**
     * An outgoing message, waiting to be sent under a fresh id.
     */
    public static Message createTo(Group group, String content, String contentType) {
        Message message = create(group, TYPE_TO, content, contentType);
        message.state = 1;
        message.sendId = UUID.randomUUID().toString();
        return message;
    }

    @Override
    public long time() {
        return createTime;
    }
}
