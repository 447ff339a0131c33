// Stand-in for the Weibo SDK (com.sina.weibo.sdk), plain: sign-in and sharing are not rebuilt. A share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
