/*
 * ORMLite entity for one playback source of a WatchSourceArticle.
 */
package com.quadavan.movietv.user.db.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One source link of a film; start and end mark the link inside url's text.
 */
@DatabaseTable(tableName = "watch_source")
public class WatchSource implements Serializable {

    /**
     * transient keeps the row id out of the serialized form.
     */
    @DatabaseField(generatedId = true)
    public transient long rowId;

    @DatabaseField
    public String url;

    @DatabaseField
    public int start;

    @DatabaseField
    public int end;

    @DatabaseField
    public long pId;

    @DatabaseField(foreign = true, columnName = "parent_id")
    public WatchSourceArticle parent;

    /**
     * Returns the start..end slice of url when those bounds lie inside it, otherwise url itself,
     * which may be null. For example, "abcdef" with start 2 and end 5 gives "cde".
     */
    public String link() {
        if (url != null && end > start && end <= url.length()) {
            return url.substring(start, end);
        }
        return url;
    }
}
