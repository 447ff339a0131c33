/*
 * Event for a chosen album folder; the constructor stores its argument in dir, leaving name null.
 */
package com.quadavan.movietv.comment.event;

public class SelectAblumFolderEvent  {

    public SelectAblumFolderEvent (String name)
    {
        this.dir = name;
    }

    public String dir;
    public String name;

}
