/*
 * Event object carrying a single text string in a public field.
 */
package com.quadavan.movietv.main.event;

public class SearchTextEvent {
    public String text;

    public SearchTextEvent(String text) {
        this.text = text;
    }
}
