/*
 * One image with a type and its large and small URLs.
 */
package com.quadavan.movietv.videoinfo.response;

import java.io.Serializable;

public class Image implements Serializable {
    public int type;
    public String largeUrl;
    public String smallUrl;
}
