/*
 * A VideoYyzpResponse built with the no-argument constructor is never empty, since every field is
 * set to fixed sample values: a name, a year string, a cover URL and three default
 * VideoSayResponse entries.
 */
package com.quadavan.movietv.videoinfo.response;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoYyzpResponse implements Serializable
{
    public String name;
    public String year;
    public String cover;
    public ArrayList<VideoSayResponse> upmains;

    public VideoYyzpResponse(){
        name = "微微一笑很倾城";
        year = "2016";
        cover = "http://upload.wikimedia.org/wikipedia/commons/3/31/Big.Buck.Bunny.-.Frank.Bunny.png";
        upmains = new ArrayList<VideoSayResponse>();
        upmains.add(new VideoSayResponse());
        upmains.add(new VideoSayResponse());
        upmains.add(new VideoSayResponse());
    }
}
