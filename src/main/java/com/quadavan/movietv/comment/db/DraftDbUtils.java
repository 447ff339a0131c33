/*
 * Stores at most one unsent comment draft per target id and type in a local ORMLite table of
 * CommentDraft rows. The constructor gets the DAO from DraftDbHelper and trims the table once.
 * setDraft replaces a draft by deleting matching rows before inserting, getDraft reads it back and
 * clearDraft removes it. Every database error is logged and swallowed, so callers see null from
 * getDraft or simply no change.
 */
package com.quadavan.movietv.comment.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.quadavan.movietv.comment.db.local.CommentDraft;

import java.util.List;

public class DraftDbUtils {

    String TAG = DraftDbUtils.class.getSimpleName();

    /**
     * Stays null if getDao fails in the constructor; every later call then throws inside its try
     * block and is only logged.
     */
    public Dao<CommentDraft, Integer> dao = null;


    public DraftDbUtils(Context context) {
        if (null != dao) return;

        DraftDbHelper dbHelper = new DraftDbHelper(context);
        try {

            dao = dbHelper.getDao(CommentDraft.class);

            tryClear();

        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    public void tryClear() {
        try {
            // Count of rows beyond the eight to keep. With 10 rows this is 2, so the two rows with
            // the oldest createTime (ascending order) are queried and deleted.
            long yichu = dao.countOf() - 8;

            if (yichu > 0) {
                List<CommentDraft> dellist = dao.queryBuilder().limit(yichu).orderBy("createTime", true).query();

                if (null != dellist) {
                    dao.delete(dellist);

                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    public CommentDraft getDraft(long targetId, int type) {
        CommentDraft draft = null;

        try {
            // Returns null both when no row matches and when the query fails.
            draft = dao.queryBuilder().where().eq("targetId", targetId).and().eq("type", type).queryForFirst();

        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }

        return draft;
    }

    public void setDraft(long targetId, int type,  String content) {
        try {
            // Deleting earlier rows first keeps a single draft per target and type.
            clearDraft(targetId, type);

            CommentDraft draft = new CommentDraft();

            draft.targetId = targetId;
            draft.createTime = System.currentTimeMillis();
            draft.type = type;
            draft.content = content;

            dao.create(draft);

        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    public void clearDraft(long targetId, int type) {
        try {
            DeleteBuilder<CommentDraft, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("targetId", targetId).and().eq("type", type);
            deleteBuilder.delete();

        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }



}
