/*
 * Opens the SQLite database of comment drafts through OrmLite and keeps a single CommentDraft
 * table in it. Creating the database adds the table if it is missing. An upgrade drops the table
 * and builds it afresh, so stored drafts are lost on a version change.
 */
package com.quadavan.movietv.comment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quadavan.movietv.comment.db.local.CommentDraft;

import java.sql.SQLException;

/**
 * The database of unfinished comments.
 */
public class DraftDbHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "draft.db";
    private static final int DATABASE_VERSION = 1;

    public DraftDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CommentDraft.class);
        } catch (SQLException e) {
            // OrmLite reports failures as the checked SQLException, which these callbacks cannot
            // declare, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so the drop goes through even when the table never
            // existed.
            TableUtils.dropTable(connectionSource, CommentDraft.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
