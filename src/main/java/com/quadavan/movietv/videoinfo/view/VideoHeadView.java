/*
 * Shows the uploader header for a video (avatar, nickname, play count and title) with a follow
 * button and a link button whose visibility depends on follow state. Callers pass a commentary and
 * a video item through setData and bindVideo. bindVideo fills the views and calls
 * updateFollowState, which reads the commentary, so setData must run first for the link button to
 * appear. Avatar and name clicks open the uploader's page, the follow button toggles the
 * relationship through the network service, and the link button opens a subscriber screen. The
 * follow and link actions send a logged-out user to login instead. The VideoHead_ subclass assigns
 * the child views after inflation.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.net.ResponseSubscriber;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.event.FollowEvent;
import com.quadavan.movietv.videoinfo.response.CommentaryDetail;

import de.greenrobot.event.EventBus;

public class VideoHeadView extends LinearLayout {

    /**
     * Child views are assigned in VideoHead_.onViewChanged once the layout is inflated and stay
     * null before that. For that reason bindVideo, setVideoTitle and updateFollowState must not
     * run earlier.
     */
    SimpleDraweeView head;
    TextView name;
    TextView playCountTv;
    TextView follow;
    TextView videoTitle;
    TextView getLink;

    private MainVideoItem videoItem;
    private CommentaryDetail commentary;

    public VideoHeadView(Context context) {
        super(context);
    }

    public VideoHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Avatar clicks take the same path as nickname clicks.
     */
    void onHeadClick() {
        openUpCreation();
    }

    void openUpCreation() {
        // Does nothing when no video is bound yet or the video has no uploader, because the
        // uploader id is the only value the target screen receives.
        if (videoItem != null && videoItem.up != null) {
            UpMainCreationActivity_.intentBuilder(getContext()).targetUid(videoItem.up.id).start();
        }
    }

    void onFollowClick(View v) {
        Context context = getContext();
        if (context == null) return;
        if (!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
        } else {
            // The listener serves only as a callback that carries the new follow state: true hides
            // the follow button and false shows it again.
            if (videoItem != null && videoItem.up != null) {
                toggleFollow(v, videoItem, new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        updateFollowState(hasFocus);
                    }
                });
            }
        }
    }

    /**
     * Chooses follow or unfollow from the view's activated flag. On a response with code 0 it
     * updates followType (1 or 0), posts a FollowEvent with the uploader and the new state, and
     * reports that state to the listener. Any other code only shows the server message and leaves
     * the state untouched. videoItem and its uploader must be non-null when logged in.
     */
    public static void toggleFollow(final View v, final MainVideoItem videoItem,
                                    final OnFocusChangeListener onFocusChangeListener) {
        if (v == null) return;
        Context context = v.getContext();
        if (!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
        } else {
            // An activated view means the up is already followed
            if (!v.isActivated()) {
                ApiFactory.getInstance(context).getService()
                        .followBar(videoItem.up.id)
                        .subscribe(new ResponseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResponse((BaseResponse) o);
                            }

                            public void handleResponse(BaseResponse baseResponse) {
                                if (baseResponse.code == 0) {
                                    videoItem.followType = 1;
                                    ToastUtils.showToast("关注成功");
                                    EventBus.getDefault().post(new FollowEvent(videoItem.up, true));
                                    onFocusChangeListener.onFocusChange(v, true);
                                } else {
                                    ToastUtils.showToast(baseResponse.msg);
                                }
                            }
                        });
            } else {
                ApiFactory.getInstance(context).getService()
                        .unFollowBar(videoItem.up.id)
                        .subscribe(new ResponseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResponse((BaseResponse) o);
                            }

                            public void handleResponse(BaseResponse baseResponse) {
                                if (baseResponse.code == 0) {
                                    videoItem.followType = 0;
                                    ToastUtils.showToast("取消关注成功");
                                    EventBus.getDefault().post(new FollowEvent(videoItem.up, false));
                                    onFocusChangeListener.onFocusChange(v, false);
                                } else {
                                    ToastUtils.showToast(baseResponse.msg);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Opens the subscriber screen with the uploader id (0 when the video has no uploader) and the
     * uploader itself. It adds the article only when a commentary was set through setData, and
     * does nothing when no video is bound.
     */
    void getLink() {
        Context context = getContext();
        if (context == null) return;
        if (!LoginHelper.isLoggedIn(context)) {
            LoginHelper.startLogin(context);
        } else {
            if (videoItem != null) {
                SubscriberActivity_.SubscriberIntentBuilder builder = SubscriberActivity_.intentBuilder(context)
                        .setUpid(videoItem.up != null ? videoItem.up.id : 0L)
                        .setUp(videoItem.up);
                if (commentary != null) {
                    builder.setArticle(commentary.article);
                }
                builder.start();

            }
        }
    }

    /**
     * Only stores the references; no view changes until bindVideo or updateFollowState runs.
     */
    public void setData(CommentaryDetail commentaryDetail, MainVideoItem videoItem) {
        this.commentary = commentaryDetail;
        this.videoItem = videoItem;
    }

    /**
     * A null item keeps the previous binding and views. playCount becomes text by concatenation,
     * so 1520 gives "1520". A followType of 1 counts as followed and any other value as not
     * followed.
     */
    public void bindVideo(MainVideoItem videoItem) {
        if (videoItem != null) {
            this.videoItem = videoItem;
            if (videoItem.up != null) {
                head.setImageURI(videoItem.up.head);
                name.setText(videoItem.up.nick);
            }
            playCountTv.setText(videoItem.playCount + "");
            updateFollowState(videoItem.followType == 1);
        }
    }

    public void setVideoTitle(String title){
        // Both null and "" hide the title row so that it takes no space.
        if (TextUtils.isEmpty(title)){
            videoTitle.setVisibility(GONE);
        }else{
            videoTitle.setVisibility(VISIBLE);
            videoTitle.setText(title);
        }
    }

    /**
     * When followed, the follow button is hidden and the link button is shown only if a commentary
     * is set; with no commentary the link button keeps whatever visibility it had. When not
     * followed, the follow button returns with its default label and the link button is hidden.
     */
    public void updateFollowState(boolean value) {
        if (value) {
            follow.setVisibility(GONE);
            if (commentary != null) {
                getLink.setVisibility(VISIBLE);
            }
        } else {
            follow.setVisibility(VISIBLE);
            getLink.setVisibility(GONE);
            follow.setText("+关注");
        }
    }
}
