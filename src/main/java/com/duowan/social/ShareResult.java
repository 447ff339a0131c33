package com.duowan.social;

/**
 * Posted when a share ends: code 0 success, -1 cancelled or not installed, 1 failed.
 */
public class ShareResult {
    public int code;
    public Object data;

    public ShareResult(int code) {
        this.code = code;
    }
}
