/*
 * Subclass of VideoInfoPreviewFragment that injects its dependencies, copies arguments and then
 * saved state into its fields, and binds views and click handlers once the view exists. It
 * finishes by running content setup and initPlayerListeners, which loads or binds the article
 * detail. Besides the fields shared with the no-spoiler variant, it carries articleDetail and
 * toComment. Both come from arguments, but only articleDetail is saved and restored, so after
 * recreation toComment still holds its argument value. The builder writes the same keys that
 * loadExtras_ reads, and saved state is applied after arguments, so saved values win on
 * recreation.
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
import com.quadavan.movietv.videoinfo.response.ArticleDetail;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoInfoPreviewFragment_
    extends VideoInfoPreviewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate installs it so the registration in init_ targets it, and
     * onViewCreated fires it to bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view. It is null before onCreateView and after onDestroyView, and view lookups then
     * return null.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked generic cast. A view of the wrong type under an id fails with
        // ClassCastException where onViewChanged casts it.
        return ((T) contentView_.findViewById(viewId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while injection runs. init_ precedes the
        // parent's onCreate so the parent sees the injected fields, and the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared video_info_fragment layout is inflated only if the parent returns no view.
        // attachToRoot is false because the fragment framework attaches the result.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.video_info_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and the bound views so the finished view hierarchy is not held by the
        // fragment. They are bound again on the next onViewCreated.
        contentView_ = null;
        this.videoPlayer = null;
        this.totalCountView = null;
        this.avatarView = null;
    }

    /**
     * Order matters: injection and argument reading come before restoreState, so a non-null saved
     * bundle overrides argument values for every key it stores.
     */
    private void init_(Bundle savedInstanceState) {
        this.userManager = new UserPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_();
        this.apiProvider = ApiFactory.getInstance(getActivity());
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which init_ registered with this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoInfoPreviewFragment_.PreviewFragmentBuilder builder() {
        return new VideoInfoPreviewFragment_.PreviewFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null. The fields take whatever is found, and click handlers are
        // attached only to views that exist.
        this.videoPlayer = ((LandLayoutVideo) hasViews.internalFindViewById(R.id.detail_player));
        this.totalCountView = ((TextView) hasViews.internalFindViewById(R.id.commentCountTvb));
        this.avatarView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.userHead));
        View view_editShare = hasViews.internalFindViewById(R.id.editShare);
        View view_editText = hasViews.internalFindViewById(R.id.editText);
        View view_commentCountFlb = hasViews.internalFindViewById(R.id.commentCountFlb);
        if (view_editShare!= null) {
            view_editShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoPreviewFragment_.this.shareVideo();
                }

            });
        }
        if (view_editText!= null) {
            view_editText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoPreviewFragment_.this.openCommentEditor();
                }

            });
        }
        // Tapping the comment count scrolls the list to the comments through postScrollEvent.
        if (view_commentCountFlb!= null) {
            view_commentCountFlb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoPreviewFragment_.this.postScrollEvent();
                }

            });
            view_commentCountFlb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoPreviewFragment_.this.postScrollEvent();
                }

            });
        }
        // Runs after the views are bound. initPlayerListeners needs avatarView and the headers
        // built in configureAdapter to fill in the article detail.
        initContent();
        initPlayerListeners();
    }

    /**
     * Only keys present in the arguments are copied, so absent ones leave the fields at their
     * current values.
     */
    private void loadExtras_() {
        Bundle bundle = getArguments();
        if (bundle!= null) {
            if (bundle.containsKey("videoItem")) {
                this.currentItem = ((MainVideoItem) bundle.getSerializable("videoItem"));
            }
            if (bundle.containsKey("video")) {
                this.currentVideo = ((VideoInfoModel) bundle.getSerializable("video"));
            }
            if (bundle.containsKey("videoId")) {
                this.fallbackVideoId = bundle.getLong("videoId");
            }
            if (bundle.containsKey("articleId")) {
                this.articleIdObj = ((Long) bundle.getSerializable("articleId"));
            }
            if (bundle.containsKey("fullScreen")) {
                this.needFullscreen = bundle.getBoolean("fullScreen");
            }
            if (bundle.containsKey("postponeEnter")) {
                this.postponeTransition = bundle.getBoolean("postponeEnter");
            }
            // A detail passed in here lets initPlayerListeners bind at once instead of fetching by
            // articleIdObj.
            if (bundle.containsKey("articleDetail")) {
                this.articleDetail = ((ArticleDetail) bundle.getSerializable("articleDetail"));
            }
            // Read only from arguments. restoreState has no matching key, so the argument value is
            // kept across recreation.
            if (bundle.containsKey("toComment")) {
                this.toComment = bundle.getBoolean("toComment");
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
        // Saving the detail lets a recreated fragment bind without another network request.
        outState.putSerializable("articleDetail", articleDetail);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            this.currentItem = ((MainVideoItem) savedInstanceState.getSerializable("videoItem"));
            this.currentVideo = ((VideoInfoModel) savedInstanceState.getSerializable("video"));
            this.article = ((Article) savedInstanceState.getSerializable("article"));
            this.fallbackVideoId = savedInstanceState.getLong("videoId");
            this.articleIdObj = ((Long) savedInstanceState.getSerializable("articleId"));
            this.needFullscreen = savedInstanceState.getBoolean("fullScreen");
            this.postponeTransition = savedInstanceState.getBoolean("postponeEnter");
            // A bundle saved without a detail restores null here, which sends initPlayerListeners
            // down the fetch path.
            this.articleDetail = ((ArticleDetail) savedInstanceState.getSerializable("articleDetail"));
        }
    }

    /**
     * Fluent builder for the preview screen. build returns the underscore subclass so its
     * lifecycle hooks run, with the argument Bundle assembled by the chained setters.
     */
    public static class PreviewFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<VideoInfoPreviewFragment_.PreviewFragmentBuilder, VideoInfoPreviewFragment>
    {


        @Override
        public VideoInfoPreviewFragment build() {
            VideoInfoPreviewFragment_ fragment_ = new VideoInfoPreviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VideoInfoPreviewFragment_.PreviewFragmentBuilder setVideoItem(MainVideoItem videoItem) {
            args.putSerializable("videoItem", videoItem);
            return this;
        }

        public VideoInfoPreviewFragment_.PreviewFragmentBuilder setVideo(VideoInfoModel video) {
            args.putSerializable("video", video);
            return this;
        }

        public VideoInfoPreviewFragment_.PreviewFragmentBuilder setVideoId(long videoId) {
            args.putLong("videoId", videoId);
            return this;
        }

        public VideoInfoPreviewFragment_.PreviewFragmentBuilder setArticleId(Long articleId) {
            args.putSerializable("articleId", articleId);
            return this;
        }

        public VideoInfoPreviewFragment_.PreviewFragmentBuilder setFullScreen(boolean fullScreen) {
            args.putBoolean("fullScreen", fullScreen);
            return this;
        }

        /**
         * Supplies a preloaded detail so the fragment can skip the article request.
         */
        public VideoInfoPreviewFragment_.PreviewFragmentBuilder setArticleDetail(ArticleDetail articleDetail) {
            args.putSerializable("articleDetail", articleDetail);
            return this;
        }

        /**
         * When true, the list scrolls to the comments after the article detail is bound.
         */
        public VideoInfoPreviewFragment_.PreviewFragmentBuilder setToComment(boolean toComment) {
            args.putBoolean("toComment", toComment);
            return this;
        }

    }

}
