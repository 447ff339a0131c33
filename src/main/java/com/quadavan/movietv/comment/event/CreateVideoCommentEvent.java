/*
 * Carries no data; the event type alone marks that a video comment was created.
 */
package com.quadavan.movietv.comment.event;

public class CreateVideoCommentEvent  {
}
