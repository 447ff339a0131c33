package com.quadavan.library.net;

public abstract class SimpleSubscriber<T> extends BaseSubscriber<T> {
}
