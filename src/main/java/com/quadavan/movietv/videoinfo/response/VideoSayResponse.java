package com.quadavan.movietv.videoinfo.response;

import java.io.Serializable;

/**
 * One up's entry of a VideoYyzpResponse.
 */
public class VideoSayResponse implements Serializable {
}
