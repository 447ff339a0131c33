/*
 * Common envelope fields (code, msg, result) shared by server responses.
 */
package com.quadavan.library.net.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int code;
    public String msg;
    public int result;

}
