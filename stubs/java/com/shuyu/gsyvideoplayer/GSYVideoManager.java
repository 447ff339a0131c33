// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), plain: no decoding. The one "media player" shared by all player views: a
// playback clock for the current url, whose duration is read from the media's metadata, and the view
// it plays in.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.HashMap;

/**
 * Keeps one shared manager whose only player is a Clock. prepare reads the url's duration on a
 * background thread. It then tells the listener on the main thread, and only while that clock is
 * still the current one, so a later prepare or release silences an older result. The Clock counts
 * uptime milliseconds from start, capped at the duration when that is known. It shows no picture
 * and plays no sound. setLogLevel ignores its level. releaseAllVideos clears all shared state
 * before it calls onCompletion on the view that was playing.
 */
public class GSYVideoManager {
    /** Tag of a player view shown full screen in the activity's content view. */
    public static final String FULLSCREEN_TAG = "GSYVideoPlayer.fullscreen";
    private static GSYVideoManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Clock player;
    private GSYVideoPlayer listener;
    private int playPosition = -1;
    private String playTag = "";

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** The clock of the prepared url; null when nothing is prepared. */
    public Clock getMediaPlayer() {
        return player;
    }

    public GSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYVideoPlayer listener) {
        this.listener = listener;
    }

    /** Prepares url: tells the listener onPrepared, or onError when the media cannot be read. */
    public void prepare(final String url) {
        final Clock clock = new Clock();
        player = clock;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    clock.duration = duration == null ? 0 : Integer.parseInt(duration);
                } catch (RuntimeException e) {
                    ok = false;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final boolean prepared = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (player == clock && listener != null) {
                            if (prepared) {
                                listener.onPrepared();
                            } else {
                                listener.onError();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void releaseMediaPlayer() {
        player = null;
    }

    public void setLogLevel(int logLevel) {
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public static void onPause() {
        if (instance().listener != null) {
            instance().listener.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener != null) {
            instance().listener.onVideoResume();
        }
    }

    /** Stops whatever plays; its view goes back to its normal state. */
    public static void releaseAllVideos() {
        GSYVideoPlayer playing = instance().listener;
        instance().listener = null;
        instance().player = null;
        instance().playPosition = -1;
        instance().playTag = "";
        if (playing != null) {
            playing.onCompletion();
        }
    }

    /** Leaves full screen in the activity of context; false when nothing is full screen there. */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewWithTag(FULLSCREEN_TAG);
        if (full instanceof GSYVideoPlayer && ((GSYVideoPlayer) full).getFullscreenButton() != null) {
            return ((GSYVideoPlayer) full).getFullscreenButton().performClick();
        }
        return false;
    }

    /** Playback position in milliseconds, moving while started. */
    public static class Clock {
        private long startedAt;
        private int base;
        private boolean running;
        volatile int duration;

        public int getDuration() {
            return duration;
        }

        public int getCurrentPosition() {
            int position = running ? base + (int) (SystemClock.uptimeMillis() - startedAt) : base;
            return duration > 0 ? Math.min(position, duration) : position;
        }

        public void start() {
            if (!running) {
                startedAt = SystemClock.uptimeMillis();
                running = true;
            }
        }

        public void pause() {
            base = getCurrentPosition();
            running = false;
        }

        public void seekTo(int position) {
            base = Math.max(0, position);
            startedAt = SystemClock.uptimeMillis();
        }
    }
}
