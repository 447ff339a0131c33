// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), plain: no decoding. A player view: the
// layout from getLayoutId() with the library's ids (com.quadavan.movietv.R.id.start, title, back,
// fullscreen, progress, current, total, layout_top, layout_bottom, bottom_progressbar, thumb,
// lock_screen, loading, surface_container, small_close), the states normal, preparing, playing,
// paused, error and completed driven by GSYVideoManager's clock, start/pause, seeking on the bar or by
// dragging on the picture (volume and brightness dragging up and down), showing and hiding the
// controls on a tap, a lock in full screen, and full screen in a copy of the view laid over the
// activity's content.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;

import java.io.File;
import java.util.Locale;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements View.OnClickListener {
    private static final int DRAG_NONE = 0, DRAG_SEEK = 1, DRAG_VOLUME = 2, DRAG_BRIGHTNESS = 3, DRAG_IGNORED = 4;
    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mCache;
    protected File mCachePath;
    protected int mPlayPosition = -1;
    protected String mPlayTag = "";
    protected long mSeekOnStart;
    protected int mShrinkImageRes = -1;
    protected int mEnlargeImageRes = -1;
    protected String mNetSate = "NORMAL";
    protected boolean mNetChanged;
    protected NetInfoModule mNetInfoModule;
    protected ViewGroup mTextureViewContainer;
    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ImageView mLockScreen;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected View mLoadingProgressBar;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedLockFull;
    protected boolean mLockLand;
    protected boolean mLockCurScreen;
    private GSYVideoPlayer fullPlayer;
    private GSYVideoPlayer originPlayer;
    private boolean hidActionBar;
    private boolean hidStatusBar;
    private boolean seeking;
    private int drag;
    private float downX, downY, downBrightness;
    private int downPosition, downVolume, seekPosition;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            GSYVideoManager.Clock clock = ownClock();
            if (clock == null || mCurrentState != CURRENT_STATE_PLAYING) {
                return;
            }
            int position = clock.getCurrentPosition();
            int duration = clock.getDuration();
            if (duration > 0 && position >= duration) {
                onAutoCompletion();
                return;
            }
            if (!seeking) {
                // The second argument, the buffered part of the bar, is always 0 here. The library
                // fills it from the player's buffering updates.
                setProgressAndTime(duration > 0 ? (int) (position * 100L / duration) : 0, 0, position, duration);
            }
            handler.postDelayed(this, 300);
        }
    };

    private final Runnable hideWidgets = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING && !seeking) {
                hideAllWidget();
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        mStartButton = findViewById(R.id.start);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mBackButton = (ImageView) findViewById(R.id.back);
        mFullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        mProgressBar = (SeekBar) findViewById(R.id.progress);
        mCurrentTimeTextView = (TextView) findViewById(R.id.current);
        mTotalTimeTextView = (TextView) findViewById(R.id.total);
        mTopContainer = (ViewGroup) findViewById(R.id.layout_top);
        mBottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        mBottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        mThumbImageViewLayout = (ViewGroup) findViewById(R.id.thumb);
        mLockScreen = (ImageView) findViewById(R.id.lock_screen);
        mLoadingProgressBar = findViewById(R.id.loading);
        for (View view : new View[]{mStartButton, mBackButton, mFullscreenButton, mLockScreen, mThumbImageViewLayout, findViewById(R.id.small_close)}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(seekListener);
        }
        (mTextureViewContainer != null ? mTextureViewContainer : this).setOnTouchListener(touchListener);
        int fullscreenImage = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
        if (mFullscreenButton != null && fullscreenImage > 0) {
            mFullscreenButton.setImageResource(fullscreenImage);
        }
        setVisible(mLockScreen, false);
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    /** Sets the media to play; a view that is playing stops first. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
        }
        mUrl = url == null ? "" : url;
        // The cache flag and path are only kept here and handed to the full screen view, so
        // nothing is cached. The library caches the video while it plays when this flag is set.
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** Prepares and plays the url; whatever else was playing stops. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYVideoPlayer previous = manager.listener();
        if (previous != null && previous != this) {
            manager.setListener(null);
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        createNetWorkState();
        if (mNetInfoModule != null) {
            mNetInfoModule.onHostResume();
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl);
    }

    protected void createNetWorkState() {
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String state) {
                    mNetChanged |= !mNetSate.equals(state);
                    mNetSate = state;
                }
            });
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }
    }

    /** The start button: plays, pauses or resumes. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            }
            return;
        }
        GSYVideoManager.Clock clock = ownClock();
        if (mCurrentState == CURRENT_STATE_PLAYING && clock != null) {
            clock.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE && clock != null) {
            clock.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    /** The media is ready: playing starts (at the seek-on-start position). */
    public void onPrepared() {
        GSYVideoManager.Clock clock = ownClock();
        if (mCurrentState != CURRENT_STATE_PREPAREING || clock == null) {
            return;
        }
        if (mSeekOnStart > 0) {
            clock.seekTo((int) mSeekOnStart);
            mSeekOnStart = 0;
        }
        clock.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** The media could not be read. */
    public void onError() {
        GSYVideoManager.instance().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    /** Playing was stopped from outside (another view started, or all were released). */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onAutoCompletion() {
        GSYVideoManager.instance().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        GSYVideoManager.Clock clock = ownClock();
        if (mCurrentState == CURRENT_STATE_PLAYING && clock != null) {
            clock.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        GSYVideoManager.Clock clock = ownClock();
        if (mCurrentState == CURRENT_STATE_PAUSE && clock != null) {
            clock.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
        }
        if (mNetInfoModule != null) {
            mNetInfoModule.onHostPause();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Milliseconds played, while playing or paused; else 0. */
    public int getCurrentPositionWhenPlaying() {
        GSYVideoManager.Clock clock = ownClock();
        return clock != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)
                ? clock.getCurrentPosition() : 0;
    }

    private GSYVideoManager.Clock ownClock() {
        GSYVideoManager manager = GSYVideoManager.instance();
        return manager.listener() == this ? manager.getMediaPlayer() : null;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_PLAYING) {
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        } else {
            cancelProgressTimer();
        }
        if (state == CURRENT_STATE_NORMAL) {
            setProgressAndTime(0, 0, 0, 0);
        }
        resolveUIState(state);
    }

    protected void resolveUIState(int state) {
        showWidgets(state);
    }

    /** The controls of a state; a tap on the picture shows them without a change of state. */
    private void showWidgets(int state) {
        boolean preparing = state == CURRENT_STATE_PREPAREING;
        boolean started = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        setVisible(mLoadingProgressBar, preparing);
        setVisible(mThumbImageViewLayout, !started);
        setVisible(mStartButton, !preparing);
        setVisible(mTopContainer, true);
        setVisible(mBottomContainer, started || preparing);
        setVisible(mBottomProgressBar, false);
        setVisible(mLockScreen, started && mIfCurrentIsFullscreen && mNeedLockFull);
        handler.removeCallbacks(hideWidgets);
        if (state == CURRENT_STATE_PLAYING) {
            handler.postDelayed(hideWidgets, 2500);
        }
        updateStartImage();
    }

    protected void updateStartImage() {
    }

    /** Hides the controls, leaving the thin progress line (and the lock while locked). */
    protected void hideAllWidget() {
        setVisible(mTopContainer, false);
        setVisible(mBottomContainer, false);
        setVisible(mStartButton, false);
        setVisible(mLockScreen, mLockCurScreen);
        setVisible(mBottomProgressBar, mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE);
    }

    private void onClickUiToggle() {
        if (mLockCurScreen) {
            setVisible(mLockScreen, mLockScreen != null && mLockScreen.getVisibility() != VISIBLE);
        } else if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            handler.removeCallbacks(hideWidgets);
            hideAllWidget();
        } else {
            showWidgets(mCurrentState);
        }
    }

    protected void cancelProgressTimer() {
        handler.removeCallbacks(progressTick);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mProgressBar != null && !seeking) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(currentTime));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(totalTime));
        }
    }

    private static String stringForTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            clickStartIcon();
        } else if (id == R.id.fullscreen || id == R.id.back) {
            if (originPlayer != null) {
                originPlayer.backFromFull(getContext());
            } else if (id == R.id.fullscreen) {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (id == R.id.lock_screen) {
            mLockCurScreen = !mLockCurScreen;
            mLockScreen.setSelected(mLockCurScreen);
            if (mLockCurScreen) {
                hideAllWidget();
            } else {
                showWidgets(mCurrentState);
            }
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        } else if (id == R.id.thumb) {
            if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
                clickStartIcon();
            }
        } else if (id == R.id.small_close) {
            release();
        }
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            handler.removeCallbacks(hideWidgets);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            GSYVideoManager.Clock clock = ownClock();
            if (clock != null && clock.getDuration() > 0) {
                clock.seekTo((int) ((long) seekBar.getProgress() * clock.getDuration() / seekBar.getMax()));
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                handler.postDelayed(hideWidgets, 2500);
            }
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    drag = DRAG_NONE;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int slop = 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (drag == DRAG_NONE && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                        drag = startDrag(Math.abs(dx) >= Math.abs(dy));
                    }
                    drag(dx, dy);
                    return true;
                case MotionEvent.ACTION_UP:
                    dismissDialogs();
                    GSYVideoManager.Clock clock = ownClock();
                    if (drag == DRAG_SEEK && clock != null) {
                        clock.seekTo(seekPosition);
                    } else if (drag == DRAG_NONE) {
                        onClickUiToggle();
                    }
                    drag = DRAG_NONE;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    dismissDialogs();
                    drag = DRAG_NONE;
                    return true;
                default:
                    return false;
            }
        }
    };

    private int startDrag(boolean horizontal) {
        if (mLockCurScreen || !(mIfCurrentIsFullscreen || mIsTouchWiget)) {
            return DRAG_IGNORED;
        }
        GSYVideoManager.Clock clock = ownClock();
        Activity activity = activityOf(getContext());
        if (horizontal) {
            if (clock == null || clock.getDuration() <= 0) {
                return DRAG_IGNORED;
            }
            downPosition = clock.getCurrentPosition();
            return DRAG_SEEK;
        } else if (downX > getWidth() / 2) {
            downVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
            return DRAG_VOLUME;
        } else if (activity != null) {
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            downBrightness = brightness < 0 ? 0.5f : brightness;
            return DRAG_BRIGHTNESS;
        }
        return DRAG_IGNORED;
    }

    private void drag(float dx, float dy) {
        if (drag == DRAG_SEEK && ownClock() != null) {
            int duration = ownClock().getDuration();
            seekPosition = Math.max(0, Math.min(duration, downPosition + (int) (dx * duration / Math.max(1, getWidth()))));
            showProgressDialog(dx, stringForTime(seekPosition), seekPosition, stringForTime(duration), duration);
        } else if (drag == DRAG_VOLUME) {
            int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = Math.max(0, Math.min(max, downVolume - (int) (dy * 3 * max / Math.max(1, getHeight()))));
            audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showVolumeDialog(-dy, max > 0 ? volume * 100 / max : 0);
        } else if (drag == DRAG_BRIGHTNESS) {
            Window window = activityOf(getContext()).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = Math.max(0.01f, Math.min(1f, downBrightness - dy * 3 / Math.max(1, getHeight())));
            window.setAttributes(params);
            showBrightnessDialog(params.screenBrightness);
        }
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    protected void showBrightnessDialog(float percent) {
    }

    protected void dismissDialogs() {
    }

    /** Shows the player full screen over the activity's content, in a new view of the same class. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || fullPlayer != null) {
            return fullPlayer;
        }
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.originPlayer = this;
        fullPlayer = full;
        full.setTag(GSYVideoManager.FULLSCREEN_TAG);
        full.setBackgroundColor(Color.BLACK);
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mCache = mCache;
        full.mCachePath = mCachePath;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mSeekOnStart = mSeekOnStart;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mLockClickListener = mLockClickListener;
        full.mNeedLockFull = mNeedLockFull;
        full.mIsTouchWiget = mIsTouchWiget;
        if (full.mTitleTextView != null) {
            full.mTitleTextView.setText(mTitle);
        }
        if (full.mFullscreenButton != null) {
            full.mFullscreenButton.setOnClickListener(full);
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        hidActionBar = actionBar && bar != null && bar.isShowing();
        if (hidActionBar) {
            bar.hide();
        }
        hidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full, new LayoutParams(-1, -1));
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(full);
        }
        cancelProgressTimer();
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /** Leaves full screen: this view takes the playing back; false when it was not full screen. */
    protected boolean backFromFull(Context context) {
        GSYVideoPlayer full = fullPlayer;
        if (full == null) {
            return false;
        }
        fullPlayer = null;
        full.originPlayer = null;
        full.cancelProgressTimer();
        full.dismissDialogs();
        if (full.getParent() != null) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        Activity activity = activityOf(full.getContext());
        if (activity != null) {
            if (hidActionBar) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
            if (hidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mLockLand) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == full) {
            manager.setListener(this);
        }
        mSeekOnStart = full.mSeekOnStart;
        setStateAndUi(full.mCurrentState);
        onBackFullscreen();
        return true;
    }

    /** Called once full screen has been left. */
    public void onBackFullscreen() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** The full screen view while shown, else null. */
    public GSYBaseVideoPlayer getFullWindowPlayer() {
        return fullPlayer;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public Context getActivityContext() {
        Activity activity = activityOf(getContext());
        return activity != null ? activity : getContext();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            if (mThumbImageView != null) {
                mThumbImageViewLayout.removeView(mThumbImageView);
            }
            mThumbImageView = view;
            mThumbImageViewLayout.addView(view, 0, new LayoutParams(-1, -1));
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    /** Dragging on the picture outside full screen seeks, sets the volume or the brightness. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** Full screen shows a lock button. */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** Full screen turns the activity to landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /** No wifi tip is ever shown here. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    /** Turning follows OrientationUtils here. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /** Full screen is never animated here. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(hideWidgets);
        if (mNetInfoModule != null) {
            mNetInfoModule.onHostPause();
        }
    }
}
