package com.orhanobut.logger;

/**
 * Where f sends the finished log lines.
 */
public interface b {

    void a(String tag, String message);
}
