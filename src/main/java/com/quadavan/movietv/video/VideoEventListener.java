/*
 * Callbacks for sharing, going back and switching to another video item.
 */
package com.quadavan.movietv.video;

import com.quadavan.movietv.main.bean.MainVideoItem;

public interface VideoEventListener {
    void onShare(int shareType);

    void back();

    void onVideoChange(MainVideoItem item);
}
