/*
 * Event carrying a cover, a name and a synopsis as three public strings, all set by the
 * constructor.
 */
package com.quadavan.movietv.main.event;

public class ShowHeadSubjectInfoEvent {
    public String cover;
    public String name;
    public String synopsis;

    public ShowHeadSubjectInfoEvent(String cover, String name, String synopsis) {
        this.cover = cover;
        this.name = name;
        this.synopsis = synopsis;
    }
}
