/*
 * Pairs one commentary video with the Article titles tied to it; fields only.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.movietv.main.bean.MainVideoItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 根据解说视频Id，获取对应影视剧信息
 */
public class CommentaryWithoutSpoiler implements Serializable {

    public MainVideoItem commentary;
    public ArrayList<Article> articles;
}
