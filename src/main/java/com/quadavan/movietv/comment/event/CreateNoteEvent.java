/*
 * Carries no data; the event type alone marks that a note was created.
 */
package com.quadavan.movietv.comment.event;

public class CreateNoteEvent {
}
