/*
 * a(tag) replaces the shared e with a new d and returns its f; a(message, args) forwards to the
 * current instance.
 */
package com.orhanobut.logger;

/**
 * Wrapper API for sending log output.
 */
public final class c {

    private static e a = new d();

    private c() {
    }

    public static f a() {
        return a("PRETTYLOGGER");
    }

    public static f a(String tag) {
        a = new d();
        return a.a(tag);
    }

    public static void a(String message, Object... args) {
        a.a(message, args);
    }

}
