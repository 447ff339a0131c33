/*
 * A title's trailer count kept apart from its list of VideoInfoModel videos.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.movietv.main.bean.VideoInfoModel;

import java.io.Serializable;
import java.util.ArrayList;

public class Trailer implements Serializable {

    public long count;
    public ArrayList<VideoInfoModel> videos;
}
