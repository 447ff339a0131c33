package com.duowan.social;

import java.io.Serializable;

/**
 * The content of one share, passed to ShareActivity. socialType > 0 shares straight to that
 * platform (1 WeChat, 2 QQ, 3 Weibo, 4 WeChat moments, 5 Qzone); _localImage is the cover's
 * local file once prepared.
 */
public class ShareBase implements Serializable {
    public String title;
    public String content;
    public String url;
    public String cover;
    public String miniPath;
    public String _localImage;
    public String event;
    public String trace;
    public int socialType;
    public ShareObject.ShareType shareType = ShareObject.ShareType.Normal;
}
