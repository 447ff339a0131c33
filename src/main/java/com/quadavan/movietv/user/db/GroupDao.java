package com.quadavan.movietv.user.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversation table access. A conversation's unread count is the number of its received messages
 * not yet read.
 */
public class GroupDao extends RuntimeExceptionDao<Group, Long> {

    public GroupDao(Dao<Group, Long> dao) {
        super(dao);
    }

    /**
     * The conversation with the given party, created when there is none yet. Synchronized: chat
     * frames are handled on overlapping background tasks, and two first messages of one party
     * would otherwise both insert it.
     */
    public synchronized Group createGroup(Context context, String groupId) {
        List<Group> groups = queryForEq("group_id_str", groupId);
        if (groups != null && !groups.isEmpty()) {
            return groups.get(0);
        }
        Group group = new Group();
        group.groupId = groupId;
        create(group);
        return group;
    }

    /**
     * All conversations, newest first, each with its unread count filled.
     */
    public List<Group> findAndFillUnread(Context context) {
        Dao<Message, Long> messages = messageDao(context);
        try {
            List<Group> groups = queryBuilder().orderBy("update_time", false).query();
            for (Group group : groups) {
                group.unread = (int) messages.queryBuilder().where().eq("group_id", group.id)
                        .and().eq("type", Message.TYPE_FROM).and().eq("is_read", 0).countOf();
            }
            return groups;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Marks every message of the conversation read.
     */
    public void updateMessageUnread(Context context, long groupRowId) {
        try {
            com.j256.ormlite.stmt.UpdateBuilder<Message, Long> update = messageDao(context).updateBuilder();
            update.updateColumnValue("is_read", 1).where().eq("group_id", groupRowId).and().eq("is_read", 0);
            update.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private Dao<Message, Long> messageDao(Context context) {
        try {
            return OpenHelperManager.getHelper(context, DatabaseHelper.class).getDao(Message.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
