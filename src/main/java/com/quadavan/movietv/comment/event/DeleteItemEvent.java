package com.quadavan.movietv.comment.event;

/**
 * 删除item事件
 *
 */
public class DeleteItemEvent {
}
