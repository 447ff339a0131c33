/*
 * Note subtype adding the name and image of a source video.
 */
package com.quadavan.movietv.comment.db.remote;

public class TaNote extends Note {

    public String fromVideoName;

    public String fromVideoImg;

}
