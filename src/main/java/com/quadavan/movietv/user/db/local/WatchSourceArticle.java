package com.quadavan.movietv.user.db.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A film found by search/findWatchSource.do with its source links.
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

    public List<WatchSource> sources;

    public transient Message message;
}
