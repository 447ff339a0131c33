package com.quadavan.movietv.user.db.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One conversation: an up's uid, or "1" for the feedback account. unread is counted from the
 * messages when the list is loaded, not stored.
 */
@DatabaseTable(tableName = "chat_group")
public class Group implements Serializable {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(unique = true, columnName = "group_id_str")
    public String groupId;

    @DatabaseField
    public String name;

    @DatabaseField
    public String icon;

    @DatabaseField(columnName = "ma_uid")
    public String maUid;

    @DatabaseField
    public long last_view_id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "message_id")
    public Message message;

    @DatabaseField(columnName = "update_time")
    public long updateTime;

    public int unread;
}
