package com.duowan.social;

public class ShareSuccessEvent {
    public String eventName;
}
