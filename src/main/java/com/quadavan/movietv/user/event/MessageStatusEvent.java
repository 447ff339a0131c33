/*
 * Field-less event that MessageBaseFragment posts after clearing a tab's unread count.
 */
package com.quadavan.movietv.user.event;

public class MessageStatusEvent {
}
