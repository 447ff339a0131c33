/*
 * Envelope whose data field holds the typed payload beside the inherited code and msg.
 */
package com.quadavan.library.net.response;

public class HttpResponse<T> extends BaseResponse {
    public T data;
}
