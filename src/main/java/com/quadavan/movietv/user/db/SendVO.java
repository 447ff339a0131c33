package com.quadavan.movietv.user.db;

import com.quadavan.movietv.user.db.local.Message;

/**
 * The chat frame the client sends: the id the server echoes back in "received", the receiver and
 * the content.
 */
public class SendVO {

    public String msgId;
    public int msgType = 1;
    public String receiverUid;
    public String content;
    public String contentType;

    public static SendVO build(Message message) {
        SendVO vo = new SendVO();
        vo.msgId = message.sendId;
        vo.receiverUid = message.group.groupId;
        vo.content = message.content;
        vo.contentType = message.contentType;
        return vo;
    }
}
