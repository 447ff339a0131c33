package com.quadavan.movietv.user.db.remote;

import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.db.local.SortMessage;

/**
 * A video notice from an up; sorted with the local chat messages by createTime.
 */
public class UpMessage implements SortMessage {
    public long createTime;
    public MainVideoItem message;

    @Override
    public long time() {
        return createTime;
    }
}
