/*
 * ORMLite entity for a found film; a Message refers to it through its article column.
 */
package com.quadavan.movietv.user.db.local;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A film found by search/findWatchSource.do with its source links, which are stored with it.
 */
@DatabaseTable(tableName = "watch_source_article")
public class WatchSourceArticle implements Serializable {

    @DatabaseField(generatedId = true)
    public transient long rowId;

    @DatabaseField
    public long articleId;

    @DatabaseField
    public String articleName;

    @DatabaseField
    public long timestamp;

    /**
     * The whole source list is written into this one column as serialized bytes, not as
     * WatchSource rows.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<WatchSource> sources;

    /**
     * Neither a database field nor serialized, because it is transient.
     */
    public transient Message message;
}
