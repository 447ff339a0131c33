/*
 * Carries no data; the event type alone marks that a comment was added.
 */
package com.quadavan.movietv.comment.event;

public class AddCommentEvent {
}
