// Stand-in for the Weibo SDK (com.sina.weibo.sdk), plain: sign-in and sharing are not rebuilt. The text part of a share message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
