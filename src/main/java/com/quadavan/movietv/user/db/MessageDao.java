package com.quadavan.movietv.user.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quadavan.movietv.user.db.local.Message;

/**
 * Message table access whose writes throw no checked exceptions.
 */
public class MessageDao extends RuntimeExceptionDao<Message, Long> {

    public MessageDao(Dao<Message, Long> dao) {
        super(dao);
    }
}
