package com.duowan.social;

public class ShareCancelEvent {
}
