package com.orhanobut.logger;

/**
 * Logging backend that c delegates to. It takes a tag and format-style messages.
 */
public interface e {


    /**
     * @param tag A tag for logging
     */
    f a(String tag);


    /**
     * General log method, which triggers appropriate log event
     *  @param message An message to print
     * @param args An args
     */
    void a(String message, Object... args);
}
