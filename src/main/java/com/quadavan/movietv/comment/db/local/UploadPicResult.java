/*
 * Plain holder for one uploaded picture: its order, url and upUrl.
 */
package com.quadavan.movietv.comment.db.local;

public class UploadPicResult {

    public int order;
    public String url;
    public String upUrl;

}
