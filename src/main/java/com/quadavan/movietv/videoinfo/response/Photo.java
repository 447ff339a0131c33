/*
 * A title's photo count together with its list of Image entries.
 */
package com.quadavan.movietv.videoinfo.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Photo implements Serializable {

    public int count;
    public ArrayList<Image> images;
}
