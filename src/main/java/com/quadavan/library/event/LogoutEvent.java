package com.quadavan.library.event;

/** A non-zero server code and its message; MpApplication decides whether the session ends. */
public class LogoutEvent {
    public int code;
    public String msg;
}
