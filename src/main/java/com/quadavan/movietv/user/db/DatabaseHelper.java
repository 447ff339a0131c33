/*
 * ORMLite open helper for the local chat store. On first creation it makes a table for each entity
 * class in TABLES. On a version change it drops all of them and recreates them, so stored rows do
 * not survive an upgrade.
 */
package com.quadavan.movietv.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.local.WatchSource;
import com.quadavan.movietv.user.db.local.WatchSourceArticle;

import java.sql.SQLException;

/**
 * The chat database: conversations, messages and the watch sources that link messages show.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "message.db";
    /**
     * Raising this runs onUpgrade on existing installs, which wipes every table.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Creation and dropping both iterate this array, so a new entity class needs adding here to
     * get a table.
     */
    private static final Class<?>[] TABLES = {Group.class, Message.class, WatchSourceArticle.class, WatchSource.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // SQLException is checked and the overridden callback cannot declare it, so it is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
