package com.isseiaoki.simplecropview.a;

/**
 * Receives the start (a()), each progress step from 0 to 1 (a(float)) and the end (b()) of an a.
 */
public interface b {

    void a();

    void a(float scale);

    void b();
}
