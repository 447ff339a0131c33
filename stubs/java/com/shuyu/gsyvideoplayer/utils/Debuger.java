// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), plain: no decoding.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfError(String log) {
        Log.e("GSYVideoPlayer", log);
    }
}
