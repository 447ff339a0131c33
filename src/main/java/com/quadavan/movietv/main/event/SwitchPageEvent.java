/*
 * Event carrying two indices, a main tab and a second tab; DiscoverFragment reads only secondTab.
 */
package com.quadavan.movietv.main.event;

public class SwitchPageEvent {
    public int mainTab;
    public int secondTab;

    public SwitchPageEvent(int mainTab, int secondTab) {
        this.mainTab = mainTab;
        this.secondTab = secondTab;
    }
}
