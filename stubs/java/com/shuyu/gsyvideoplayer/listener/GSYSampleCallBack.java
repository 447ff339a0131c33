// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), plain: no decoding. Player events; override the ones wanted.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    /** Playback was paused by the start button. */
    public void onClickStop(String url, Object... objects) {
    }

    /** The start button was pressed with no url set. */
    public void onClickStartError(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }
}
