package com.quadavan.library.event;

/** Posted by BaseApplication when the app comes back to the foreground. */
public class OnForegroundEvent {
}
