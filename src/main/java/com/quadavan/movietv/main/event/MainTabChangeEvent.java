/*
 * Event object that carries a single tab position as its payload.
 */
package com.quadavan.movietv.main.event;

public class MainTabChangeEvent {

    public int position;

    public MainTabChangeEvent(int position) {
        this.position = position;
    }
}
