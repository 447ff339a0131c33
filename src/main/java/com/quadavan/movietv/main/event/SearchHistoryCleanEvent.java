/*
 * Event object carrying a single text string in a public field.
 */
package com.quadavan.movietv.main.event;

public class SearchHistoryCleanEvent {
    public String text;

    public SearchHistoryCleanEvent(String text) {
        this.text = text;
    }
}
