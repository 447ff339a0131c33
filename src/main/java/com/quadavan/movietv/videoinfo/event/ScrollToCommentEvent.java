package com.quadavan.movietv.videoinfo.event;

/**
 * 跳转到评论
 */
public class ScrollToCommentEvent {
}
