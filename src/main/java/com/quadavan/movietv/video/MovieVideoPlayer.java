/*
 * Extends the GSY standard player with like and unlike buttons, a replay button, a preview overlay
 * and a definition (quality) picker. init looks up these views and routes their clicks through
 * onClick. setVideoInfo stores the current VideoInfoModel and title: onOperationClick uses them to
 * send like state to the API, and setupSwitchUrls uses them to build the quality dialog. Choosing
 * another definition releases the shared GSYVideoManager player and restarts playback on the new
 * URL at the saved position. Outside fullscreen the view forces a width-to-height ratio of 1.78.
 */
package com.quadavan.movietv.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.bean.VideoInfoModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

public class MovieVideoPlayer extends StandardGSYVideoPlayer {
    protected View likeView;
    protected View unlikeView;
    protected View likeIcon;
    /**
     * Current video; setVideoInfo replaces it only with a non-null, unequal model. Until the first
     * such call it is null and like clicks do nothing.
     */
    protected VideoInfoModel videoInfo;
    protected String title;
    protected TextView repeatTv;
    protected ViewGroup previewLayout;
    protected TextView switchSizeView;
    public MovieVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MovieVideoPlayer(Context context) {
        super(context);
    }

    public MovieVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // The super call must run first, since it inflates the layout that the lookups below
        // search.
        super.init(context);
        GSYVideoManager.instance().setLogLevel(8);
        likeView = findViewById(R.id.video_op_up);
        likeIcon = findViewById(R.id.video_op_up_iv);
        repeatTv = (TextView)findViewById(R.id.tv_repeat);
        unlikeView = findViewById(R.id.video_op_down);
        previewLayout = (ViewGroup) findViewById(R.id.preview_layout);
        switchSizeView = (TextView) findViewById(R.id.switchSize);

        // findViewById returns null when the inflated layout lacks an id, so listeners are
        // attached only to views that were found.
        if (likeView != null) {
            likeView.setOnClickListener(this);
        }
        if (unlikeView != null) {
            unlikeView.setOnClickListener(this);
        }
        if(repeatTv != null){
            repeatTv.setOnClickListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fullscreen keeps the parent's measuring; inline, the height is derived from the width.
        if (mIfCurrentIsFullscreen) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
            int childWidthSize = getMeasuredWidth();
            float ratio = 1.78f;
            // Adding 0.5 before rounding biases the height upward. For example, width 1080 gives
            // 1080 / 1.78 = 606.74, plus 0.5 is 607.24, which rounds to 607.
            int childHeightSize = Math.round((float) childWidthSize / ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public int getShrinkImageRes() {
        // A value of -1 means no custom icon was set, so the app's own shrink icon is used.
        return mShrinkImageRes == -1?R.mipmap.video_shrink:mShrinkImageRes;
    }

    @Override
    public int getEnlargeImageRes() {
        return mEnlargeImageRes == -1?R.mipmap.video_enlarge:mEnlargeImageRes;
    }

    /**
     * Hides the preview overlay once playback is started or restarted from the start icon.
     */
    @Override
    protected void clickStartIcon() {
        super.clickStartIcon();
        if (previewLayout != null) {
            previewLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Replay restarts through the same path as the start icon, which also hides the preview,
        // and logs an analytics event. Like and unlike go to onOperationClick, and any other id
        // falls through to the base player.
        if (id == R.id.tv_repeat) {
            clickStartIcon();
            MobclickAgent.onEvent(BaseApplication.appContext, "play_replay");
        } else if (id == R.id.video_op_up || id == R.id.video_op_down) {
            onOperationClick(id);
        }else { super .onClick(v); }
    }

    public void setVideoInfo(VideoInfoModel videoInfo, String title) {
        // A null model or one equal to the current model is ignored, so repeated calls with the
        // same video do not reset the chosen definition or rebuild the picker.
        if (videoInfo != null && !videoInfo.equals(this.videoInfo)) {
            this.videoInfo = videoInfo;
            this.title = title;
            // Playback starts from the model's default definition every time a new video is set.
            videoInfo.currentIndex = videoInfo.getDefaultIndex();
            setupSwitchUrls(videoInfo);
            onVideoInfoChanged();
        }
    }

    /**
     * Hook for subclasses, run after the new video's state and definition picker are set up.
     */
    protected void onVideoInfoChanged() {
    }

    protected void onOperationClick(int id) {
        Context context = getContext();
        if(videoInfo == null || context == null) return;

        // type stays 1 for both buttons; only hType separates like (1) from dislike (0).
        long vid = videoInfo.vid;

        int hType = 1; //0 dislike 1 like
        int type = 1;
        boolean cancel = false;
        if (id == R.id.video_op_up) {//like
            View icon = likeIcon != null ? likeIcon : likeView;
            // A selected icon means the like is already active, so this click cancels it. While
            // the like is active the unlike button is disabled, and it is enabled again when the
            // like is cancelled.
            cancel = icon.isSelected();
            if (unlikeView != null) {
                unlikeView.setEnabled(cancel);
            }
            icon.setSelected(!cancel);
            // The heartbeat animation plays only when a like is being added, not when it is
            // removed.
            if (!cancel) {
                Animation heartbeat = AnimationUtils.loadAnimation(context, R.anim.heartbeat);
                icon.startAnimation(heartbeat);
            }
            MobclickAgent.onEvent(BaseApplication.appContext, "play_like");
        } else {
            hType = 0;
            // This mirrors the like branch: an active dislike is cancelled, and the like button
            // stays disabled while the dislike is active.
            cancel = unlikeView.isSelected();
            likeView.setEnabled(cancel);
            unlikeView.setSelected(!cancel);
            MobclickAgent.onEvent(BaseApplication.appContext, "play_unlike");
        }

        // Cancelling removes the preference through delHobby, otherwise hobby records it. Both
        // responses are ignored, so the button state set above is never rolled back on failure.
        if (cancel) {
            ApiFactory.getInstance(context).getService()
                    .delHobby(vid, type, hType)
                    .subscribe(new BaseResponseDataSubscriber() {
                        @Override
                        public void onDataResponse(Object o) {
                            handleResponse((StateResponse) o);
                        }
                        public void handleResponse(StateResponse stateResponse) {
                        }
                    });
        } else {
            ApiFactory.getInstance(context).getService()
                    .hobby(vid, type, hType)
                    .subscribe(new BaseResponseDataSubscriber() {
                        @Override
                        public void onDataResponse(Object o) {
                            handleResponse((StateResponse) o);
                        }
                        public void handleResponse(StateResponse stateResponse) {
                        }
                    });
        }
    }
    /**
     * Group inside the most recently opened definition dialog; it is replaced each time the dialog
     * opens.
     */
    RadioGroup definitionGroup;
    void setupSwitchUrls(final VideoInfoModel videoInfo) {
        if (videoInfo == null || switchSizeView == null) return;

        // The button is reset before anything else, so a video without alternative URLs never
        // keeps the previous video's picker.
        switchSizeView.setVisibility(GONE);
        switchSizeView.setOnClickListener(null);
        // The picker is offered only when this player's layout is not video_sample_normal and the
        // model has at least one URL.
        if (getLayoutId() != R.layout.video_sample_normal && !CollectionUtils.isEmpty(videoInfo.videoUrls)) {
            final int len = videoInfo.videoUrls.size();
            videoInfo.currentIndex = videoInfo.getDefaultIndex();
            // The label appears only when the current index resolves to URL info, but the click
            // listener below is attached either way.
            if (videoInfo.getCurrentVideoInfo() != null) {
                switchSizeView.setText(videoInfo.getCurrentVideoInfo().definition);
                switchSizeView.setVisibility(VISIBLE);
            }
            switchSizeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback pauses while the dialog is open, and every way of dismissing it,
                    // including dialog.cancel after a switch, resumes through the dismiss
                    // listener.
                    onVideoPause();
                    final Dialog dialog = new Dialog(v.getContext(), R.style.videoinfo_full_dialog);
                    dialog.setContentView(R.layout.video_definition_dialog);
                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                    // The dialog is pinned to the end edge and fills the full height, as a side
                    // panel.
                    p.gravity = Gravity.END;
                    p.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(p);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onVideoResume();
                        }
                    });
                    dialog.show();
                    definitionGroup = (RadioGroup) dialog.findViewById(R.id.content);
                    definitionGroup.setOnCheckedChangeListener(null);
                    definitionGroup.removeAllViews();
                    for (int i = 0; i < len; i++) {
                        VideoInfoModel.VideoUrlInfo url = videoInfo.videoUrls.get(i);
                        String rate = url.definition;
                        RadioButton radioButton = new RadioButton(getContext());
                        // The button id equals its index in videoUrls, which lets
                        // check(currentIndex) and getId() map directly between buttons and URL
                        // positions.
                        radioButton.setId(i);
                        radioButton.setText(rate);
                        radioButton.setTextColor(getResources().getColorStateList(R.color.video_follow_color));
                        radioButton.setTextSize(15);
                        // The model is kept as the tag so the change handler can update
                        // currentIndex on the same object.
                        radioButton.setTag(videoInfo);
                        radioButton.setGravity(Gravity.CENTER);
                        radioButton.setButtonDrawable(new StateListDrawable());
                        radioButton.setBackgroundResource(0);
                        int padding = DisplayUtils.dipToPx(10);
                        radioButton.setPadding(padding, padding, padding, padding);
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (i != len - 1) {
                            params.bottomMargin = DisplayUtils.dipToPx(30);
                        }
                        // Only the current definition gets the check-mark drawable and its extra
                        // left margin.
                        if (i == videoInfo.currentIndex) {
                            params.leftMargin = DisplayUtils.dipToPx(11);
                            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.select_definition, 0);
                            radioButton.setCompoundDrawablePadding(DisplayUtils.dipToPx(10));
                        }
                        definitionGroup.addView(radioButton, params);
                    }
                    definitionGroup.clearCheck();
                    // The old listener was cleared earlier and the new one is attached only after
                    // this call, so pre-selecting the current definition does not trigger a
                    // switch.
                    definitionGroup.check(videoInfo.currentIndex);
                    definitionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId != -1) {
                                RadioButton selectRadioButton = (RadioButton) group.findViewById(checkedId);
                                switchSizeView.setText(selectRadioButton.getText().toString());
                                selectRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.select_definition, 0);
                                selectRadioButton.setCompoundDrawablePadding(DisplayUtils.dipToPx(10));


                                // A switch happens only while a media player exists; otherwise
                                // only the label and icon change, and the dialog stays open.
                                if (GSYVideoManager.instance().getMediaPlayer() != null) {
                                    VideoInfoModel videoInfoModel = (VideoInfoModel) selectRadioButton.getTag();
                                    videoInfoModel.currentIndex = selectRadioButton.getId();
                                    // The position is read before the player is released, because
                                    // releasing discards it.
                                    final long currentPosition = getCurrentPositionWhenPlaying();
                                    GSYVideoManager.instance().releaseMediaPlayer();
                                    cancelProgressTimer();
                                    hideAllWidget();
                                    // The new URL is set up 500 ms after the release;
                                    // setSeekOnStart then resumes at the saved position. Widgets
                                    // are hidden again afterwards, because startPlayLogic may show
                                    // them.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setUp(videoInfo.getCurrentUrl(), mCache, mCachePath, title);
                                            setSeekOnStart(currentPosition);
                                            startPlayLogic();

                                            cancelProgressTimer();
                                            hideAllWidget();
                                        }
                                    }, 500);
                                    dialog.cancel();
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
