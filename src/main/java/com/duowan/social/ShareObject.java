package com.duowan.social;

/**
 * What a share handler shares beyond the text: its kind, and for a video the media links and
 * duration (ms) that the Weibo video card uses.
 */
public class ShareObject {
    public enum ShareType {
        Normal, Video, Film
    }

    public ShareType shareType = ShareType.Normal;
    public String shareVideoUrl;
    public String shareVideoHDUrl;
    public String shareVideoH5Url;
    public int shareVideoDuration;
}
