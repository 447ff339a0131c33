/*
 * Binds a MainVideoItem to a feed row holding an inline video player, the uploader's avatar and
 * name, a comment count, and follow, link and share buttons. onBindViewHolder fills the views and
 * sets up the player through the holder's own GSYVideoOptionBuilder. The ViewHolder listens to
 * every click in the row and to the player's share events. It keeps the bound item in a field that
 * every handler reads, so clicks before the first bind do nothing. Following an uploader updates
 * the item's isFavorite flag, which decides whether the follow button or the link button is shown.
 */
package com.quadavan.movietv.main.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.social.ShareBase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.image.ShareLinks;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.video.CoverVideo;
import com.quadavan.movietv.video.PlayPositionCache;
import com.quadavan.movietv.video.VideoEventListener;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.fragment.VideoInfoFragment;
import com.quadavan.movietv.videoinfo.view.VideoHeadView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class MovieViewBinder extends ItemViewBinder<MainVideoItem, MovieViewBinder.ViewHolder> {

    /**
     * Every row built here uses this as its play tag, paired with the row's adapter position.
     */
    public static final String TAG = MainVideoItem.class.getSimpleName();

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_item_movie, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MainVideoItem mainVideoItem) {
        // The click and share handlers act on this field, so a recycled holder switches to the new
        // item here.
        holder.item = mainVideoItem;
        // Without an uploader, the avatar and name are cleared so a recycled row does not keep the
        // previous uploader.
        if (mainVideoItem.up != null) {
            holder.avatar.setImageURI(mainVideoItem.up.head);
            holder.name.setText(mainVideoItem.up.nick);
        } else {
            holder.avatar.setImageURI("");
            holder.name.setText("");
        }
        holder.videoPlayer.setThumb(mainVideoItem);
        // A zero count shows nothing instead of "0"; a count of 12 shows "12".
        holder.commentCount.setText(mainVideoItem.commentCount == 0 ? "" : String.valueOf(mainVideoItem.commentCount));
        // The follow and link buttons reflect the item's favorite state on every bind; the follow
        // callback in onClick updates them afterwards.
        holder.getLink.setVisibility(mainVideoItem.isFavorite == 1 ? View.VISIBLE : View.GONE);
        holder.follow.setVisibility(mainVideoItem.isFavorite == 1 ? View.GONE : View.VISIBLE);
        if (mainVideoItem.video != null) {
            // Lazy setup and cache-while-playing are set only when the item has a video. Touch
            // gestures and auto-rotation are off, and full screen is locked to landscape.
            holder.gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
                    .setUrl(mainVideoItem.video.getDefaultUrl())
                    .setSetUpLazy(true)
                    .setVideoTitle(mainVideoItem.title)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(false)
                    .setLockLand(true)
                    .setPlayTag(TAG)
                    .setNeedLockFull(true)
                    .setShowFullAnimation(false)
                    .setPlayPosition(holder.getAdapterPosition())
                    .build(holder.videoPlayer);
        } else {
            // Without a video the player gets an empty URL. The holder reuses one builder
            // instance, so options set by an earlier bind with a video are not reset by this
            // branch.
            holder.gsyVideoOptionBuilder
                    .setUrl("")
                    .setVideoTitle(mainVideoItem.title)
                    .setPlayPosition(holder.getAdapterPosition())
                    .build(holder.videoPlayer);
        }
    }

    /**
     * Holds one row's views. It is the click listener for each clickable view and the player's
     * share listener, and it acts on the item set by the last bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, VideoEventListener {
        CoverVideo videoPlayer;
        SimpleDraweeView avatar;
        TextView name;
        TextView getLink;
        TextView follow;
        TextView commentCount;
        View share;
        public MainVideoItem item;
        /**
         * Created once per holder and reused on every bind.
         */
        GSYVideoOptionBuilder gsyVideoOptionBuilder;

        ViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (CoverVideo) itemView.findViewById(R.id.videoPlayer);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            getLink = (TextView) itemView.findViewById(R.id.getLink);
            follow = (TextView) itemView.findViewById(R.id.follow);
            commentCount = (TextView) itemView.findViewById(R.id.commentCount);
            share = itemView.findViewById(R.id.share);

            avatar.setOnClickListener(this);
            name.setOnClickListener(this);
            commentCount.setOnClickListener(this);
            itemView.setOnClickListener(this);
            getLink.setOnClickListener(this);
            follow.setOnClickListener(this);
            share.setOnClickListener(this);

            // Lets the player's own share control call onShare on this holder.
            videoPlayer.setShareListener(this);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // item stays null until the first bind, so early clicks are ignored.
            if (context == null || item == null) {
                return;
            }
            // Avatar and name both open the uploader's creation page; nothing happens if the item
            // has no uploader.
            if (v.getId() == R.id.avatar || v.getId() == R.id.name) {
                if (item.up != null)
                    UpMainCreationActivity_.intentBuilder(context).targetUid(item.up.id).start();
            } else if (itemView == v) {
                VideoInfoActivity_.builder(v.getContext()).setVideoItem(item).start();
                // The analytics event is sent only when the item carries a non-empty event id.
                if (!TextUtils.isEmpty(item._event)) {
                    MobclickAgent.onEvent(BaseApplication.appContext, item._event);
                }
            } else if (commentCount == v) {
                // Stores the current playback position, keyed by the video id, before leaving the
                // row.
                if (item.video != null)
                    PlayPositionCache.savePosition(item.video.vid, videoPlayer.getCurrentPositionWhenPlaying());
                // The view's context must be an Activity, both for this cast and for the
                // shared-element transition.
                Activity activity = (Activity) v.getContext();
                // Unlike the row click, this opens the detail screen with a postponed enter and a
                // shared-element animation of the player.
                Intent intent = VideoInfoActivity_.builder(v.getContext()).setVideoItem(item).setPostponeEnter(true).get();
                ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, videoPlayer, "videoPlayer").toBundle());
            } else if (follow == v) {
                // toggleFollow reports the new state through a focus listener, where hasFocus
                // means followed. The handler writes that state back to the item and swaps the
                // link and follow buttons.
                VideoHeadView.toggleFollow(v, item, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        item.isFavorite = hasFocus ? 1 : 0;
                        getLink.setVisibility(item.isFavorite == 1 ? View.VISIBLE : View.GONE);
                        follow.setVisibility(item.isFavorite == 1 ? View.GONE : View.VISIBLE);
                    }
                });
            } else if (getLink == v) {
                // Logged-out users are sent to login instead of the subscriber page.
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.startLogin(context);
                } else {
                    // An item without an uploader passes 0 as the uploader id and a null uploader.
                    SubscriberActivity_.SubscriberIntentBuilder builder = SubscriberActivity_
                            .intentBuilder(context)
                            .setUpid(item.up != null ? item.up.id : 0L)
                            .setUp(item.up);
                    // The article name is set only when present.
                    if(item.articleName != null){
                        builder.setArticleName(item.articleName);
                    }
                    builder.start();
                }
            } else if (share == v) {
                // The row's share button takes the same path as the player's share event, using
                // type 0.
                onShare(0);
            }
        }

        public void onShareShow() {
            // Builds share data from the item, then overrides its URL and mini-program path with
            // links for item.id (both with 0L as the second argument). It sets socialType to 0 and
            // passes the favorite flag to the share call.
            ShareBase shareBase = VideoInfoFragment.buildShareBase(BaseApplication.appContext, item);
            shareBase.url = ShareLinks.getVideoPostUrl(item.id, 0L);
            shareBase.miniPath = ShareLinks.getMiniProgramPlayerUrl(item.id, 0L);
            shareBase.socialType = 0;
            ShareLinks.share(shareBase, item.id, item.isFavorite == 1);
        }

        @Override
        public void onShare(int shareType) {
            // Builds and sends the same share data as onShareShow, with the same URL, path and
            // social type overrides.
            ShareBase shareBase = VideoInfoFragment.buildShareBase(BaseApplication.appContext, item);
            shareBase.url = ShareLinks.getVideoPostUrl(item.id, 0L);
            shareBase.miniPath = ShareLinks.getMiniProgramPlayerUrl(item.id, 0L);
            shareBase.socialType = 0;
            ShareLinks.share(shareBase, item.id, item.isFavorite == 1);
        }

        public void onFavorites() {

        }

        public void onLink() {

        }

        @Override
        public void onVideoChange(MainVideoItem item) {

        }

        @Override
        public void back() {

        }
    }
}
