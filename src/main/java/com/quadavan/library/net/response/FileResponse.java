/*
 * Response payload holding a single url string.
 */
package com.quadavan.library.net.response;

import java.io.Serializable;

public class FileResponse implements Serializable {
    public String url;

}
