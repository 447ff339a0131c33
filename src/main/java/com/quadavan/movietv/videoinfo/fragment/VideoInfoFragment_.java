/*
 * Binds VideoInfoFragment to its layout, arguments and saved state. During onCreate, init_ creates
 * UserPrefs and the API provider, reads the arguments, then overwrites those fields with saved
 * state if there is any. Once the view exists, onViewChanged binds the player, the comment-count
 * view and the avatar, hooks up the share, comment-editor and count buttons, and calls
 * initContent. Saved state also carries article, and onSaveInstanceState writes all seven values
 * back. VideoInfoFragmentBuilder creates instances with the argument keys.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.VideoInfoModel;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.video.LandLayoutVideo;
import com.quadavan.movietv.videoinfo.response.Article;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoInfoFragment_
    extends VideoInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; notifyViewChanged in onViewCreated triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and super.onCreate, so the registration made in init_ goes to
        // this instance's notifier; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view if it supplies one; otherwise it inflates video_info_fragment
        // without attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video_info_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The player and view references are dropped after the parent's teardown so they do not
        // outlive the view.
        super.onDestroyView();
        rootView = null;
        videoPlayer = null;
        totalCountView = null;
        avatarView = null;
    }

    /**
     * Runs before super.onCreate, so userManager and apiProvider are ready for the parent;
     * restoreState runs after readArguments, so saved values replace argument values.
     */
    private void init_(Bundle savedInstanceState) {
        userManager = new UserPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        apiProvider = ApiFactory.getInstance(getActivity());
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoInfoFragmentBuilder builder() {
        return new VideoInfoFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        videoPlayer = ((LandLayoutVideo) hasViews.internalFindViewById(R.id.detail_player));
        totalCountView = ((TextView) hasViews.internalFindViewById(R.id.commentCountTvb));
        avatarView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.userHead));
        View view_editShare = hasViews.internalFindViewById(R.id.editShare);
        View view_editText = hasViews.internalFindViewById(R.id.editText);
        View view_commentCountFlb = hasViews.internalFindViewById(R.id.commentCountFlb);
        if (view_editShare!= null) {
            view_editShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoFragment_.this.shareVideo();
                }
            });
        }
        if (view_editText!= null) {
            view_editText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoFragment_.this.openCommentEditor();
                }
            });
        }
        if (view_commentCountFlb!= null) {
            view_commentCountFlb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoFragment_.this.postScrollEvent();
                }
            });
        }
        initContent();
    }

    /**
     * Each key is read only when present. articleId is stored as a serializable Long, matching the
     * builder's boxed parameter, while videoId is a primitive long.
     */
    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("videoItem")) {
                currentItem = ((MainVideoItem) args_.getSerializable("videoItem"));
            }
            if (args_.containsKey("video")) {
                currentVideo = ((VideoInfoModel) args_.getSerializable("video"));
            }
            if (args_.containsKey("videoId")) {
                fallbackVideoId = args_.getLong("videoId");
            }
            if (args_.containsKey("articleId")) {
                articleIdObj = ((Long) args_.getSerializable("articleId"));
            }
            if (args_.containsKey("fullScreen")) {
                needFullscreen = args_.getBoolean("fullScreen");
            }
            if (args_.containsKey("postponeEnter")) {
                postponeTransition = args_.getBoolean("postponeEnter");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("videoItem", currentItem);
        outState.putSerializable("video", currentVideo);
        outState.putSerializable("article", article);
        outState.putLong("videoId", fallbackVideoId);
        outState.putSerializable("articleId", articleIdObj);
        outState.putBoolean("fullScreen", needFullscreen);
        outState.putBoolean("postponeEnter", postponeTransition);
    }

    /**
     * When a bundle exists, all seven fields are overwritten; a key that was never saved gives
     * null for objects, 0 for videoId and false for the flags.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            currentItem = ((MainVideoItem) savedInstanceState.getSerializable("videoItem"));
            currentVideo = ((VideoInfoModel) savedInstanceState.getSerializable("video"));
            article = ((Article) savedInstanceState.getSerializable("article"));
            fallbackVideoId = savedInstanceState.getLong("videoId");
            articleIdObj = ((Long) savedInstanceState.getSerializable("articleId"));
            needFullscreen = savedInstanceState.getBoolean("fullScreen");
            postponeTransition = savedInstanceState.getBoolean("postponeEnter");
        }
    }

    /**
     * Builds the fragment through chained setters whose keys match readArguments.
     */
    public static class VideoInfoFragmentBuilder
        extends FragmentBuilder<VideoInfoFragmentBuilder, VideoInfoFragment>
    {


        @Override
        public VideoInfoFragment build() {
            VideoInfoFragment_ fragment_ = new VideoInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VideoInfoFragmentBuilder videoItem(MainVideoItem videoItem) {
            args.putSerializable("videoItem", videoItem);
            return this;
        }

        public VideoInfoFragmentBuilder videoId(long videoId) {
            args.putLong("videoId", videoId);
            return this;
        }

        public VideoInfoFragmentBuilder articleId(Long articleId) {
            args.putSerializable("articleId", articleId);
            return this;
        }

        public VideoInfoFragmentBuilder fullScreen(boolean fullScreen) {
            args.putBoolean("fullScreen", fullScreen);
            return this;
        }

        public VideoInfoFragmentBuilder postponeEnter(boolean postponeEnter) {
            args.putBoolean("postponeEnter", postponeEnter);
            return this;
        }

    }

}
