package com.quadavan.library.net;

public abstract class ResponseSubscriber<T> extends BaseSubscriber<T> {
}
