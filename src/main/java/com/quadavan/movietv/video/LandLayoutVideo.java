/*
 * Video player view that handles layout choice, thumbnail views, network prompts, gesture dialogs
 * and playing a queue of follow-up videos. onVideoInfoChanged reads the current URL from
 * videoInfo, seeks to a cached position and calls setUp. It starts playing at once on Wi-Fi and
 * shows the network prompt on other connections. When a video completes, a prompt for the head of
 * moreVideos appears and an RxJava countdown runs; on Wi-Fi, playNextVideo hands that item to the
 * VideoEventListener when the countdown ends. hideNextVideoPrompt cancels the countdown. It is
 * called on release, manual start and prompt clicks. Entering fullscreen copies the listeners,
 * queue and load state to the new player instance.
 */
package com.quadavan.movietv.video;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.NetworkUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LandLayoutVideo extends MovieVideoPlayer {
    private Subscription countdownSubscription;
    private TextView progressText;

    private View networkView;
    protected View thumbInner;
    protected ImageView moreButton;
    protected SimpleDraweeView thumbImage;
    protected TextView thumbTitle;
    protected TextView thumbTime;
    protected TextView thumbPlayCount;
    private ViewGroup nextLayout;
    private SimpleDraweeView nextCover;
    private TextView nextTitle;
    private TextView nextContent;
    private View nextClose;
    private VideoEventListener shareListener;
    private ArrayList<MainVideoItem> moreVideos;
    private boolean urlLoaded = false;

    /**
     * Set by onVideoPause and cleared on the next onVideoResume that runs while the network prompt
     * is hidden. It tells onVideoResume whether to reload or resume.
     */
    private boolean pausedByVideoPause = false;

    /**
     * Carried into the fullscreen player; nothing else in these files reads it.
     */
    private int savedProgress = 0;
    private OnTimeListener onTimeListener;

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        networkView = findViewById(R.id.networkLl);
        moreButton = (ImageView) findViewById(R.id.more);
        networkView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        thumbInner = findViewById(R.id.thumbInner);
        thumbImage = (SimpleDraweeView) findViewById(R.id.thumbImage);
        thumbTitle = (TextView) findViewById(R.id.thumbTitle);
        thumbTime = (TextView) findViewById(R.id.thumbTime);
        thumbPlayCount = (TextView) findViewById(R.id.thumbPlaycount);

        nextLayout = (ViewGroup) findViewById(R.id.nextLayout);
        nextCover = (SimpleDraweeView) findViewById(R.id.nextCover);
        nextTitle = (TextView) findViewById(R.id.nextTitle);
        nextContent = (TextView) findViewById(R.id.nextContent);
        nextClose = findViewById(R.id.nextClose);
        nextLayout.setOnClickListener(this);
        nextClose.setOnClickListener(this);
    }
    @Override
    public void release() {
        // Hiding the prompt also unsubscribes the countdown, so a released player cannot auto-play
        // the next item.
        super.release();
        hideNextVideoPrompt();
        if(moreVideos != null) {
            moreVideos.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return mIfCurrentIsFullscreen ? R.layout.video_sample_land : R.layout.video_sample_normal;
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        // Outside fullscreen the back id goes to the listener and stops here. In fullscreen it
        // falls through to the switch default and so to the parent's handling.
        if (!mIfCurrentIsFullscreen && vid == R.id.back) {
            if (shareListener != null) {
                shareListener.back();
            }
            return;
        }
        switch (vid) {
            case R.id.more:
                shareListener.onShare(0);
                break;
            case R.id.preview_layout:
                // Dismissing the preview resumes playback, except after completion, where there is
                // nothing left to resume.
                if (mCurrentState != CURRENT_STATE_AUTO_COMPLETE)
                    onVideoResume();
                v.setVisibility(GONE);
                break;
            case R.id.networkLl:
                networkView.setVisibility(GONE);
                // Tapping the non-Wi-Fi prompt counts as consent, so the prompt is hidden and
                // playback starts.
                clickStartIcon();
                break;
            case R.id.nextLayout:
                hideNextVideoPrompt();
                playNextVideo();
                break;
            case R.id.nextClose:
                hideNextVideoPrompt();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void clickStartIcon() {
        // Cancelling the prompt first keeps a running countdown from switching to the next video
        // after a manual start.
        hideNextVideoPrompt();
        super.clickStartIcon();
    }

    @Override
    protected void setStateAndUi(int state){
        super.setStateAndUi(state);
    }

    @Override
    protected void resolveUIState(int state) {
        super.resolveUIState(state);
        if(state ==  CURRENT_STATE_PLAYING) {
            hideAllWidget();
        }

    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        pausedByVideoPause = true;
        // A pause while still preparing releases the media player outright. onVideoResume then
        // sees the normal or error state and reloads through onVideoInfoChanged.
        if (GSYVideoManager.instance().getMediaPlayer() != null && mCurrentState == CURRENT_STATE_PREPAREING) {
            GSYVideoManager.instance().releaseMediaPlayer();
            cancelProgressTimer();
            hideAllWidget();
        }
    }

    @Override
    public void onVideoResume() {
        // Nothing resumes while the mobile-network prompt is showing. The user must tap it first.
        if(networkView.getVisibility() != VISIBLE) {
            super.onVideoResume();
            // The state checks below run only after onVideoPause and while a media player exists;
            // otherwise only the parent's resume runs. Normal or error reloads the URL. Pause
            // resumes the manager, and any exception there falls back to a reload.
            if(pausedByVideoPause && GSYVideoManager.instance().getMediaPlayer() != null)
            if (mCurrentState == CURRENT_STATE_NORMAL||mCurrentState == CURRENT_STATE_ERROR){
                onVideoInfoChanged();
            }else if (mCurrentState == CURRENT_STATE_PAUSE) {
                try {
                    GSYVideoManager.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                    onVideoInfoChanged();
                }
            }
            pausedByVideoPause =false;
        }
    }

    @Override
    protected void updateStartImage() {
        ImageView imageView = (ImageView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.mipmap.video_pause_big);
        } else {
            imageView.setImageResource(R.mipmap.video_play_big);
        }
        // The preview is hidden on every update and shown again only for the auto-complete state.
        previewLayout.setVisibility(GONE);
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            mLockScreen.setVisibility(GONE);
            imageView.setVisibility(GONE);

            hideAllWidget();
            previewLayout.setVisibility(VISIBLE);
            mTopContainer.setVisibility(VISIBLE);

        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            imageView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(
                    R.layout.video_progress_dialog, null);
            progressText = (TextView) localView.findViewById(R.id.tv_progressbar);
            mDialogSeekTime = ((TextView) localView.findViewById(R.id.tv_current));
            mDialogTotalTime = ((TextView) localView.findViewById(R.id.tv_duration));
            mDialogIcon = ((ImageView) localView.findViewById(R.id.duration_image_tip));
            mProgressDialog = new Dialog(getContext(),
                    R.style.video_style_dialog_progress);
            mProgressDialog.setContentView(localView);
            mProgressDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mProgressDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mProgressDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mProgressDialog.getWindow().setLayout(getWidth(), getHeight());
            WindowManager.LayoutParams localLayoutParams = mProgressDialog
                    .getWindow().getAttributes();
            localLayoutParams.gravity = 48;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            mProgressDialog.getWindow()
                    .setAttributes(localLayoutParams);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        mDialogSeekTime.setText(seekTime);
        mDialogTotalTime.setText(" / " + totalTime);

        // t is the seek target minus the current position in ms. For example, target 65000 and
        // current 20000 give t = 45000, shown as 45 seconds. The forward or backward wording and
        // icon follow the sign of deltaX, not of t. A target of 0 leaves the previous text
        // unchanged.
        int t = seekTimePosition-getCurrentPositionWhenPlaying();


        if (deltaX > 0) {
            if(seekTimePosition> 0) {
                progressText.setText(String.format("快进%d秒",Math.abs(t/1000)));
            }
            mDialogIcon.setBackgroundResource(R.mipmap.video_forward_icon);
        } else {
            if(seekTimePosition> 0) {
                progressText.setText(String.format("快退%d秒",Math.abs(t/1000)));
            }
            mDialogIcon.setBackgroundResource(R.mipmap.video_backward_icon);
        }
    }


    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);

        // The parent creates and shows the dialog. This only moves the window offsets to 0,0;
        // brightness below does the same.
        WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        mVolumeDialog.getWindow().setAttributes(localLayoutParams);
    }

    @Override
    protected void showBrightnessDialog(float percent) {
        super.showBrightnessDialog(percent);
        WindowManager.LayoutParams localLayoutParams = mBrightnessDialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        mBrightnessDialog.getWindow().setAttributes(localLayoutParams);
    }

    public void setShareListener(VideoEventListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setThumbUrl(String thumbUrl) {
        // Inflates a separate thumbnail view rather than reusing thumbImage, and hands it to the
        // player as its thumb view.
        SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.video_thumb, null);
        imageView.setImageURI(thumbUrl);
        setThumbImageView(imageView);
    }

    @Override
    protected void onVideoInfoChanged() {
        // urlLoaded becomes true only when a non-empty URL was set up. A null videoInfo, an empty
        // URL or an exception leaves it unchanged.
        if(videoInfo != null) {
            try {
                String url = videoInfo.getCurrentUrl();
                if(!TextUtils.isEmpty(url)) {
                    //根据参数设置播放地址和资源
                    long pos = PlayPositionCache.getPosition(videoInfo.vid);
                    setSeekOnStart(pos);
                    setUp(url, false, null, title);//播放地址
                    this.likeIcon.setSelected(false);
                    likeView.setEnabled(true);
                    unlikeView.setSelected(false);
                    unlikeView.setEnabled(true);
                    mBackButton.setVisibility(View.VISIBLE);

                    if(NetworkUtils.isConnected()) {
                        if(NetworkUtils.isWifi()) {
                            clickStartIcon();
                        } else {
                            networkView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without a connection nothing starts now; the network listener is
                        // restarted so a later change can act.
                        if (mNetInfoModule != null) {
                            mNetInfoModule.onHostResume();
                        }
                    }

                    urlLoaded = true;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showBackButton() {
        mBackButton.setVisibility(View.VISIBLE);
    }

    public void setPlayEnabled(boolean playEnabled) {
    }

    /**
     * 全屏时将对应处理参数逻辑赋给全屏播放器
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen player is a new instance, so every field and listener it needs is copied
        // over. The queue is appended into the new player's own list.
        LandLayoutVideo player = (LandLayoutVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        if(player != null) {
            player.savedProgress = savedProgress;
            player.videoInfo = videoInfo;
            player.urlLoaded = urlLoaded;
            player.setupSwitchUrls(videoInfo);
            player.setShareListener(shareListener);
            player.setOnTimeListener(onTimeListener);
            player.setMoreVideos(moreVideos);
        }
        return player;
    }

    @Override
    protected void createNetWorkState() {
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String state) {
                    Debuger.printfError("******* change network state ******* " + state);
                    // NONE and UNKNOWN are recorded without reacting. For example, WIFI to NONE to
                    // WIFI stores NONE and then treats WIFI as a change, calling onVideoResume.
                    if ("NONE".equals(state) || "UNKNOWN".equals(state)) {
                        mNetSate = state;
                        return;
                    }
                    if (!mNetSate.equals(state)) {
                        mNetChanged = true;
                        // A switch to mobile data leaves fullscreen, shows the data prompt and
                        // pauses. Any other new type hides the prompt and resumes.
                        if(state.contains("MOBILE")) {
                            GSYVideoManager.backFromWindowFull(LandLayoutVideo.this.getContext());
                            networkView.setVisibility(VISIBLE);
                            onVideoPause();
                        } else {
                            networkView.setVisibility(GONE);
                            onVideoResume();
                        }
                    }
                    mNetSate = state;
                }
            });
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }
    }

    /**
     * Replaces the queue with a fresh copy. A null or empty argument leaves an empty queue.
     */
    public void setNextVideos(ArrayList<MainVideoItem> moreVideos) {
        this.moreVideos = new ArrayList<>();
        if(!CollectionUtils.isEmpty(moreVideos)) {
            this.moreVideos.addAll(moreVideos);
        }
    }

    public void setMoreVideos(ArrayList<MainVideoItem> moreVideos) {
        // Appends to the queue, creating a list only when the current one is null or empty.
        if (CollectionUtils.isEmpty(this.moreVideos)) {
            this.moreVideos = new ArrayList<>();
        }
        if(!CollectionUtils.isEmpty(moreVideos)) {
            this.moreVideos.addAll(moreVideos);
        }
    }
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if(onTimeListener != null) {
            // Forwards each progress tick's current time to the listener.
            onTimeListener.onProgress(currentTime);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        showNextVideoPrompt();
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    /**
     * Consumes the head of the queue, so each item is offered once. An empty queue does nothing.
     */
    private void playNextVideo() {
        if(!CollectionUtils.isEmpty(moreVideos)) {
            nextLayout.setVisibility(GONE);
            MainVideoItem videoItem = moreVideos.remove(0);
            if(videoItem != null && shareListener != null) {
                shareListener.onVideoChange(videoItem);
            }
            MobclickAgent.onEvent(BaseApplication.appContext, "play_next");
        }
    }

    private void showNextVideoPrompt() {
        if(!CollectionUtils.isEmpty(moreVideos)) {
            // The same count seeds both the first prompt text and the countdown. Off Wi-Fi, the
            // title instead shows a size string computed from len*1000.
            Integer count = 3;
            MainVideoItem videoItem = moreVideos.get(0);
            nextLayout.setVisibility(VISIBLE);
            nextCover.setImageURI(videoItem.cover);
            if(NetworkUtils.isWifi()) {
                nextTitle.setText(count + "秒后将播放");
            } else {
                nextTitle.setText(String.format("下个视频%s，点击播放", android.text.format.Formatter.formatFileSize(getContext(), videoItem.len*1000)));
            }
            nextContent.setText(videoItem.title);

            startCountdown(count);
        }
    }

    // Counts down once per second; on Wi-Fi the next video starts when it ends.
    private void startCountdown(final Integer count) {
        // interval emits 0,1,2,... one second apart, and take(count+1) keeps count+1 values.
        // Mapping them to count minus the value gives 3,2,1,0 for count 3, at seconds 1 to 4.
        // onCompleted then fires.
        countdownSubscription = Observable
                .interval(1, TimeUnit.SECONDS)
                .take(count+1)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return count - aLong.intValue();
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Wi-Fi is checked again at the end, so leaving Wi-Fi during the countdown
                        // stops the auto-play.
                        if(NetworkUtils.isWifi()) {
                            playNextVideo();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer i) {
                        showCountdown(i);
                    }

                    private void showCountdown(Integer i) {
                        if(NetworkUtils.isWifi()) {
                            nextTitle.setText(String.format("%d秒后将播放", i));
                        }
                    }
                });
    }

    /**
     * Unsubscribing stops both the tick updates and onCompleted, so the next video does not start.
     */
    private void hideNextVideoPrompt() {
        nextLayout.setVisibility(GONE);
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    public interface OnTimeListener {
        void onProgress(int current);
    }
}
