/*
 * Drives the drawer's account panel. It shows either the signed-in user's avatar, nickname and
 * counters or a guest panel, keeps an unread-message badge, and sends taps on drawer entries to
 * their screens with an analytics event each. Views are bound by NavigationDrawerFragment_, which
 * then calls refresh(). updateHeader reads UserPrefs and, for a non-guest account, fetches the
 * counters through loadUserInfo. The onEventMainThread handlers redraw the header or badge at
 * once, but a FollowEvent only sets needsRefresh, so the counters are refetched on the next
 * onResume.
 */
package com.quadavan.movietv.main;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.BaseFragment;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.library.util.SafeParser;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.movietv.author.UserFollowActivity_;
import com.quadavan.movietv.author.fragment.MineNewsFragment_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.ApiService;
import com.quadavan.movietv.common.image.ImageHelper;
import com.quadavan.movietv.feedback.FeedbackActivity_;
import com.quadavan.movietv.main.fragment.SeenVideosFragment_;
import com.quadavan.movietv.setting.SettingActivity_;
import com.quadavan.movietv.user.MessageActivity_;
import com.quadavan.movietv.user.UserInfoActivity_;
import com.quadavan.movietv.user.VideoEditListActivity_;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.db.remote.UserInfo;
import com.quadavan.movietv.user.event.FollowEvent;
import com.quadavan.movietv.user.event.MessageStatusEvent;
import com.quadavan.movietv.user.event.ModifyUserEvent;
import com.quadavan.movietv.user.event.RefreshEvent;
import com.umeng.analytics.MobclickAgent;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import rx.Subscriber;

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields are assigned in the subclass's onViewChanged and set back to null in its
     * onDestroyView, so they are only usable while the view exists.
     */
    SimpleDraweeView portraitView;
    TextView nicknameView;
    TextView guestView;
    TextView followCountView;
    TextView seenCountView;
    TextView wannaWatchCountView;
    ImageView headBackgroundView;
    TextView msgView;
    View userLayout;
    View guestLayout;

    /**
     * Created by the first updateMessageBadge call and reused after that; onResume treats a
     * non-null value as proof that the views have been bound.
     */
    Badge badge = null;

    /**
     * Set by a FollowEvent so that the counters are refetched once on the next resume instead of
     * immediately.
     */
    boolean needsRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // Before the first refresh no badge exists, so this skips the update on the very first
        // resume.
        if (badge != null) {
            updateMessageBadge();
        }
        if (needsRefresh) {
            loadUserInfo();
        }
        // Cleared on every resume so that a single follow causes at most one refetch.
        needsRefresh = false;
    }

    // Called by the generated subclass once the views are bound.
    void refresh() {
        updateHeader();
        updateMessageBadge();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These ten entries all go through onClick below, which enforces login; the record, login
        // and settings views get their own listeners in the subclass instead.
        view.findViewById(R.id.qzRl).setOnClickListener(this);
        view.findViewById(R.id.seenRl).setOnClickListener(this);
        view.findViewById(R.id.followRl).setOnClickListener(this);
        view.findViewById(R.id.nickname).setOnClickListener(this);
        view.findViewById(R.id.portrait).setOnClickListener(this);
        view.findViewById(R.id.msgLl).setOnClickListener(this);
        view.findViewById(R.id.mineLl).setOnClickListener(this);
        view.findViewById(R.id.favorLl).setOnClickListener(this);
        view.findViewById(R.id.inviteLl).setOnClickListener(this);
        view.findViewById(R.id.feedbackLl).setOnClickListener(this);
    }

    /**
     * Returns early when detached. Starts from logged-out defaults (login prompt, guest ID 0,
     * empty avatar URL) and overrides them from UserPrefs when logged in.
     */
    void updateHeader() {
        Context context = getActivity();
        if(context == null) {
            return;
        }
        UserPrefs userPrefs = new UserPrefs(context);
        String nickname = "点击登录";
        String groupname = "游客ID: 0";
        String avatarUrl =  "";
        if (LoginHelper.isLoggedIn(context)) {
            String portrait = userPrefs.getHead().get();
            if (!TextUtils.isEmpty(portrait)) {
                avatarUrl = portrait;
            }

            String nicknameStr = userPrefs.getNick().get();
            if (!TextUtils.isEmpty(nicknameStr)) {
                nickname = nicknameStr;
            }
            // A guest flag of 1 shows the guest layout with the account ID; any other value shows
            // the user layout.
            if(userPrefs.getGuest().get() == 1){
                userLayout.setVisibility(View.GONE);
                guestLayout.setVisibility(View.VISIBLE);
                // Inside this branch the flag is 1, so the first label is used; with an ID of 42
                // the text becomes "游客ID: 42".
                groupname = (userPrefs.getGuest().get() == 1?"游客":"用户")+"ID: "+userPrefs.getId().get();
                guestView.setText(groupname);
                nicknameView.setText("");
            }else{
                userLayout.setVisibility(View.VISIBLE);
                guestLayout.setVisibility(View.GONE);
                nicknameView.setText(nickname);
                // Only a logged-in non-guest account fetches counters from this method.
                loadUserInfo();
            }

        } else {
            // Logged out: the guest layout shows the default "游客ID: 0" text and the avatar URL
            // stays empty.
            userLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
            guestView.setText(groupname);
        }
        // A final copy is needed so the anonymous listener below can capture the URL.
        final String avatarUrl_ = avatarUrl;

        // Decodes the avatar at 160x160. Passing the old controller lets Fresco reuse it instead
        // of building a new one on every header update.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl_)).setResizeOptions(new ResizeOptions(160,160)).build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = builder.setImageRequest(imageRequest).setOldController(portraitView.getController()).setControllerListener(new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // Delegates so that the default handling runs before ImageHelper sees the image.
                onAvatarLoaded(id, imageInfo, anim);
            }

            // After the pipeline sets its image, the same URL is handed to ImageHelper.onImageSet.
            public void onAvatarLoaded(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                ImageHelper.onImageSet(portraitView,avatarUrl_);
            }
        }).build();
        portraitView.setController(controller);
    }

    /**
     * Requests the counters for LoginHelper.getUid and binds them when data arrives. The
     * subscription is registered through addSubscription from BaseFragment.
     */
    void loadUserInfo() {
        Subscriber<HttpResponse<UserInfo>> subscriber = new BaseResponseDataSubscriber<UserInfo>() {
            @Override
            public void onDataResponse(UserInfo userInfo) {
                bindUserInfo(userInfo);
            }

            public void bindUserInfo(UserInfo userInfo) {
                // A null payload leaves the previously shown counters in place.
                if(userInfo != null){
                    followCountView.setText(String.valueOf(userInfo.followCount));
                    seenCountView.setText(String.valueOf(userInfo.watchCount));
                    // The watch count is kept as a tag so that a later tap on seenRl can pass it
                    // on as "size" without another request.
                    seenCountView.setTag(userInfo.watchCount);
                    wannaWatchCountView.setText(String.valueOf(userInfo.wannaWatchCount));
                }
            }
        };

        ApiService service = ApiFactory.getInstance(getContext()).getService();
        addSubscription(service.getUserInfo(LoginHelper.getUid(getContext()))
                .subscribe(subscriber));
    }

    /**
     * Type 1 opens the history list in VideoEditListActivity_; the favorites and captures entries
     * in onClick use types 2 and 3.
     */
    void openHistory() {
        VideoEditListActivity_.intentBuilder(NavigationDrawerFragment.this).withType(1).start();
        MobclickAgent.onEvent(BaseApplication.appContext, "personal_history");
    }

    public void openLogin() {
        LoginHelper.startLogin(getActivity());
    }

    void openSettings() {
        SettingActivity_.intent(NavigationDrawerFragment.this).start();
    }


    /**
     * Adds up three per-user preference counters, keyed message_<uid>_1 to message_<uid>_3, each
     * defaulting to 0. For example, with uid "7" and stored values 2, 0 and 5, the badge shows 7.
     */
    void updateMessageBadge() {
        int count = 0;
        for (int i = 0; i < 3; i++) {
            // The keys use BaseApplication.uid, not LoginHelper.getUid, so they follow whatever
            // uid the application currently holds.
            String userId = BaseApplication.uid;
            String key = String.format("message_%s_%s", userId, i + 1);
            Integer unReadedSum = PreferenceUtils.get(key, 0);
            count += unReadedSum;
        }

        // On the first call the badge is created and bound to msgView; later calls only change its
        // number.
        if (badge == null) {
            badge = new QBadgeView(msgView.getContext())
                    .bindTarget(msgView)
                    .setGravityOffset(5, 15, true)
                    .a(8, true);
        }
        badge.setBadgeNumber(count);
    }

    /**
     * Both user-refresh and profile-edit events rebuild the whole header, which for a non-guest
     * also refetches the counters.
     */
    public void onEventMainThread(RefreshEvent event) {
        updateHeader();
    }

    public void onEventMainThread(ModifyUserEvent event) {
        updateHeader();
    }

    public void onEventMainThread(MessageStatusEvent event) {
        updateMessageBadge();
    }

    /**
     * Only marks the counters as stale; the actual fetch waits for onResume.
     */
    public void onEventMainThread(FollowEvent event) {
        needsRefresh = true;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive after the fragment has detached are ignored.
        if(getActivity() == null){
            return;
        }
        // Every entry routed here needs a login; when logged out, the tap opens login instead of
        // the destination.
        if (!LoginHelper.isLoggedIn(getActivity())) {
            LoginHelper.startLogin(getActivity());
            return;
        }
        // Read up front because the follow and invite branches both need the stored ID, and the
        // invite branch also needs the token.
        UserPrefs userPrefs = new UserPrefs(getActivity());
        int id = v.getId();
        if (id == R.id.qzRl) {
            VideoEditListActivity_.intentBuilder(NavigationDrawerFragment.this).withType(3).start();
            MobclickAgent.onEvent(BaseApplication.appContext, "personal_take");
        } else if (id == R.id.seenRl) {
            Bundle data = new Bundle();
            // The tag exists only after a successful counter fetch, so "size" may be missing from
            // the bundle; when present it is parsed back from its string form.
            if(seenCountView.getTag() != null) {
                data.putInt("size", SafeParser.parseIntOrDefault(seenCountView.getTag().toString()));
            }
            PageFrameActivity.launch(getContext(), SeenVideosFragment_.class.getName(), data);
            MobclickAgent.onEvent(BaseApplication.appContext, "personal_see");
        } else if (id == R.id.followRl) {
            // Opens the current user's own follow list on the first tab.
            UserFollowActivity_.intentBuilder(NavigationDrawerFragment.this).targetUid(userPrefs.getId().get()).tabPos(0).start();
            MobclickAgent.onEvent(BaseApplication.appContext, "personal_follow");
        } else if (id == R.id.nickname || id == R.id.portrait) {
            UserInfoActivity_.intentBuilder(NavigationDrawerFragment.this).start();
        } else if (id == R.id.mineLl) {
            PageFrameActivity.launch(getContext(), MineNewsFragment_.class.getName(), null);
            MobclickAgent.onEvent(BaseApplication.appContext, "personal_publish");
        } else if (id == R.id.msgLl) {
            MessageActivity_.intent(NavigationDrawerFragment.this).start();
            MobclickAgent.onEvent(BaseApplication.appContext, "personal_news");
        } else if (id == R.id.favorLl) {
            VideoEditListActivity_.intentBuilder(NavigationDrawerFragment.this).withType(2).start();
            MobclickAgent.onEvent(BaseApplication.appContext, "personal_collect");
        } else if (id == R.id.inviteLl) {
            // The invite page URL carries the current user ID and the stored token, or an empty
            // string when no token is stored.
            WebActivity_.intentBuilder(this)
                    .setUrl(MpApplication.getH5BaseUrl() + "?page=act-invite&from=wjy&uid=" + String.valueOf(userPrefs.getId().get()) + "&token=" + userPrefs.getToken().getOr(""))
                    .setTitle("专属邀请码")
                    .start();
            MobclickAgent.onEvent(BaseApplication.appContext, "personal_code");
        } else if (id == R.id.feedbackLl) {
            FeedbackActivity_.builder(this).start();
            MobclickAgent.onEvent(BaseApplication.appContext, "personal_feedback");
        }
    }


}
