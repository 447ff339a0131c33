package com.duowan.social;

public class ShareErrorEvent {
    public String errorMessage;
}
