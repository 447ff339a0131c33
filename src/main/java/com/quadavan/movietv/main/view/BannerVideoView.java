/*
 * Plays a banner's video into a TextureView inside an inflated frame layout, with a cover play
 * button, a mute toggle and a countdown of the time left. playBanner starts at once when a Surface
 * already exists. Otherwise it sets pendingPlay, and onSurfaceTextureAvailable starts playback
 * later. Both paths run createPlayer, then startBannerVideo, then prepareVideo, and onPrepared
 * starts playback at savedPosition. onInfo reveals the texture, reads the duration and begins
 * updateProgress, which reposts progressRunnable on each whole second while the video plays.
 * releasePlayer tears the player down but keeps the last position, so replaying the same URL
 * resumes there; a destroyed surface also triggers a release.
 */
package com.quadavan.movietv.main.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.BannerItem;

import java.io.IOException;
import java.util.Locale;

public class BannerVideoView extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, View.OnClickListener {

    final String logTag = "TexturePlayer";
    /**
     * Total length in milliseconds, read from the player in onInfo; updateProgress subtracts the
     * current position from it to get the countdown.
     */
    private int duration;
    /**
     * Created in the constructor; it posts progressRunnable, and releasePlayer removes any pending
     * post.
     */
    private Handler handler;

    private ProgressBar progressBar;
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    /**
     * Set when the TextureView's texture becomes available and cleared when it is destroyed;
     * onPrepared and isVideoPlaying both require it to be non-null.
     */
    private Surface surface;
    private ImageView playImageView;
    private ImageView voiceView;
    private TextView durationView;
    /**
     * Applied to both channels on every new player; it starts at 0, so a new player is muted until
     * setVolume changes it.
     */
    private float volume = 0.f;
    private CompletionCallback callback;

    /**
     * Set by playBanner when no surface exists yet; onSurfaceTextureAvailable consumes it and
     * clears it.
     */
    private boolean pendingPlay;
    /**
     * Millisecond position to seek to after prepare; it survives releasePlayer and is reset to 0
     * only when prepareVideo sees a different URL.
     */
    private int savedPosition;
    /**
     * Starts empty, so the first non-empty URL always differs from it and resets savedPosition.
     */
    private String currentUrl = "";
    public BannerItem banner;

    public BannerVideoView(Context context) {
        super(context);
        handler = new Handler();
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_banner_video_layout, this);

        textureView = (TextureView) findViewById(R.id.textureView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        playImageView = (ImageView) findViewById(R.id.playImageView);
        voiceView = (ImageView) findViewById(R.id.voice);
        durationView = (TextView) findViewById(R.id.duration);

        textureView.setSurfaceTextureListener(this);
        voiceView.setOnClickListener(this);
        playImageView.setOnClickListener(this);
    }

    public void setCallback(CompletionCallback callback) {
        this.callback = callback;
    }

    public void playBanner(BannerItem banner) {

        // If the same banner is already playing, nothing happens, so a repeated call does not
        // restart it.
        if (this.banner != null && banner.equals(this.banner) && isVideoPlaying()) {

        } else {
            // The cover button is hidden and the spinner shown until onInfo reports playback
            // progress.
            playImageView.setVisibility(GONE);
            progressBar.setVisibility(View.VISIBLE);
            this.banner = banner;
            // With a surface, playback starts now; without one, the view is made visible and the
            // start is deferred through pendingPlay to onSurfaceTextureAvailable.
            if (surface != null) {
                createPlayer();
                startBannerVideo(this.banner);
            } else {
                textureView.setVisibility(View.VISIBLE);
                pendingPlay = true;
            }
        }
    }

    /**
     * Switches to the cover state without touching any player; a tap on the play button then calls
     * playBanner with this banner.
     */
    public void showBannerCover(BannerItem banner) {
        this.banner = banner;
        textureView.setVisibility(INVISIBLE);
        progressBar.setVisibility(GONE);
        playImageView.setVisibility(VISIBLE);
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // The position is saved before teardown so a later prepare of the same URL seeks back
            // to it.
            savedPosition = mediaPlayer.getCurrentPosition();
            playImageView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(GONE);
            durationView.setVisibility(GONE);
            // If any of these calls throws, the exception is logged and mediaPlayer keeps its
            // reference.
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(logTag, e.getMessage());
            }
        }
        // Runs even when there is no player, so no countdown refresh stays queued.
        handler.removeCallbacks(progressRunnable);
        setKeepScreenOn(false);
    }

    private void createPlayer() {

        // An existing player is reused; a new one gets the current volume and uses this view for
        // every listener.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        }
    }

    private void startBannerVideo(BannerItem banner) {
        String url = banner.getVideoUrl();
        // A null or empty URL shows a toast and prepares nothing.
        if (!TextUtils.isEmpty(url)) {
            prepareVideo(url);
        } else {
            ToastUtils.showToast("播放地址为空，请刷新重试");
        }
    }


    private void prepareVideo(String url) {

        // Preparation is asynchronous; onPrepared does the actual start.
        setKeepScreenOn(true);
        // A new URL starts from 0; the same URL keeps savedPosition, so a replay resumes where
        // releasePlayer stopped.
        if (!currentUrl.equals(url)) {
            savedPosition = 0;
            currentUrl = url;
        }
        // The texture stays hidden until onInfo shows it again.
        textureView.setVisibility(INVISIBLE);
        Uri uri = Uri.parse(url);

        try {
            mediaPlayer.stop();
            // reset returns a reused player to the idle state that setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "播放出错,请刷新重试", Toast.LENGTH_SHORT).show();
            // After a failure the player is released, so the next playBanner builds a new one.
            releasePlayer();
        }
    }

    /**
     * The value is stored even without a player, so the next createPlayer applies it; the mute
     * icon's selected state changes only while a player exists.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
            voiceView.setSelected(volume != 0.f);
        }
    }


    public boolean isVideoPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying() && surface != null;
    }

    /**
     * Example: duration 125000 and position 3500 give dur 121500, which is 2 minutes and (121 %
     * 60) = 1 second, shown as "02:01". Minutes are not wrapped, so 100 minutes or more shows
     * three digits.
     */
    public void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            durationView.setVisibility(View.VISIBLE);
            savedPosition = mediaPlayer.getCurrentPosition();
            long dur = (long) (duration - savedPosition);
            String time = String.format(Locale.US, "%02d:%02d", dur / 60000, (dur / 1000) % 60);
            durationView.setText(time);
            // 在下一个整秒再次刷新
            long now = SystemClock.uptimeMillis();
            // Example: now 12345 gives 12345 % 1000 = 345, so next is 13000; when now is already a
            // whole second, next is one full second later.
            long next = now + (1000 - now % 1000);
            handler.postAtTime(progressRunnable, next);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (surface != null) {
            mp.start();
            mediaPlayer.setSurface(surface);
            mediaPlayer.seekTo(savedPosition);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onPlaybackComplete();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        textureView.setOnTouchListener(null);
        if (pendingPlay) {
            createPlayer();
            startBannerVideo(banner);
            pendingPlay = false;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The surface is cleared first, so isVideoPlaying reports false. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        surface = null;
        releasePlayer();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.i(logTag, "unknown error");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.i(logTag, "media server died");
                ToastUtils.showToast("播放出现问题，请刷新重试");
                releasePlayer();
                break;
        }

        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                ToastUtils.showToast("请检查网络或者刷新重试");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.i(logTag, "文件格式不支持");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.i(logTag, "文件格式错误");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.i(logTag, "播放超时");
                break;
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

        // Every info event reveals the texture, hides the spinner, refreshes the duration and
        // restarts the progress loop. A buffering start then shows the spinner again, and a
        // buffering end hides it only while playing.
        textureView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(GONE);
        durationView.setVisibility(View.VISIBLE);
        duration = mediaPlayer.getDuration();
        updateProgress();

        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mediaPlayer.isPlaying()) {
                progressBar.setVisibility(View.GONE);
            }
        }

        return true;
    }

    /**
     * Set through setCallback and invoked from onCompletion.
     */
    public interface CompletionCallback {
        public void onPlaybackComplete();
    }

    @Override
    public void onClick(View view) {
        // The mute icon flips the volume between 0 and 1 based on its selected state; the play
        // icon replays the stored banner.
        if (view == voiceView) {
            setVolume(voiceView.isSelected() ? 0 : 1);
        } else if (view == playImageView) {
            playBanner(banner);
        }
    }

    /**
     * Runs about once per whole second, because updateProgress reposts it only while the player is
     * playing.
     */
    private Runnable progressRunnable = new Runnable() {
        int lastPosition;

        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                updateProgress();
                int position = mediaPlayer.getCurrentPosition();
                // A position that has not advanced since the last tick counts as a stall and shows
                // the spinner. For example, 4000 followed by 4000 shows it. lastPosition starts at
                // 0.
                if (lastPosition >= position){
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                lastPosition = position;
            } else {
                // This branch does not reschedule anything, so the loop ends once playback stops.
                durationView.setVisibility(GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
