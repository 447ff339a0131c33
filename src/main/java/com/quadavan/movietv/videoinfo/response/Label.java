package com.quadavan.movietv.videoinfo.response;

/**
 * A header row of a list, e.g. the Chinese and English name of a filmmaker group.
 */
public class Label {
    public String key;
    public String value;

    public Label(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
