/*
 * Subclass of VideoInfoNoSpoilerFragment that hooks it into the AndroidAnnotations view runtime.
 * On creation it injects the user prefs and the API provider, then copies the construction
 * arguments and any saved state into the parent's fields. Once the view exists it looks up views,
 * attaches click handlers and starts content setup and comment loading. The static builder writes
 * arguments under the same keys that loadExtras_ reads, and onSaveInstanceState writes the keys
 * that restoreState reads, so keys must stay in step across these places. View references are
 * dropped in onDestroyView and bound again on the next onViewCreated.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoInfoNoSpoilerFragment_
    extends VideoInfoNoSpoilerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current notifier so the registration in init_
     * lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, so
     * internalFindViewById returns null during those windows.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast to whatever type the caller expects. If the layout holds a different view
        // type under an id, the caller's cast in onViewChanged throws ClassCastException.
        return ((T) contentView_.findViewById(viewId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier and run injection before the parent's onCreate, so the
        // parent already sees the injected fields and arguments. Afterwards the previous notifier
        // is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view. Only when it returns null is video_info_fragment
        // inflated, with attachToRoot false because the fragment framework adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.video_info_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so the fragment, which can outlive its view, does
        // not keep the destroyed hierarchy reachable. onViewChanged binds them again.
        contentView_ = null;
        this.videoPlayer = null;
        this.totalCountView = null;
        this.avatarView = null;
    }

    /**
     * Arguments are read before saved state. On recreation the saved values therefore overwrite
     * the original arguments, and with a null bundle only the arguments apply.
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
        // Calls onViewChanged on this fragment, because init_ registered it with this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoInfoNoSpoilerFragment_.NoSpoilerFragmentBuilder builder() {
        return new VideoInfoNoSpoilerFragment_.NoSpoilerFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id. The three fields take whatever is
        // found, and the clickable views are wired only when present.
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
                    VideoInfoNoSpoilerFragment_.this.shareVideo();
                }

            });
        }
        if (view_editText!= null) {
            view_editText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoNoSpoilerFragment_.this.openCommentEditor();
                }

            });
        }
        if (view_commentCountFlb!= null) {
            view_commentCountFlb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoNoSpoilerFragment_.this.postScrollEvent();
                }

            });
        }
        // Runs after all views are bound, so the parent's content setup and comment loading can
        // already use videoPlayer, totalCountView and avatarView.
        initContent();
        loadCommentary();
    }

    /**
     * Copies only keys that are present, so a field without a matching argument keeps its current
     * value.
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
                // Read as a boxed Long through the serializable API, so an absent key leaves
                // articleIdObj as it was, possibly null.
                this.articleIdObj = ((Long) bundle.getSerializable("articleId"));
            }
            if (bundle.containsKey("fullScreen")) {
                this.needFullscreen = bundle.getBoolean("fullScreen");
            }
            if (bundle.containsKey("postponeEnter")) {
                this.postponeTransition = bundle.getBoolean("postponeEnter");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current field values, including article, which comes back only from saved
        // state and never from arguments.
        outState.putSerializable("videoItem", currentItem);
        outState.putSerializable("video", currentVideo);
        outState.putSerializable("article", article);
        outState.putLong("videoId", fallbackVideoId);
        outState.putSerializable("articleId", articleIdObj);
        outState.putBoolean("fullScreen", needFullscreen);
        outState.putBoolean("postponeEnter", postponeTransition);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            this.currentItem = ((MainVideoItem) savedInstanceState.getSerializable("videoItem"));
            this.currentVideo = ((VideoInfoModel) savedInstanceState.getSerializable("video"));
            this.article = ((Article) savedInstanceState.getSerializable("article"));
            // getLong and getBoolean yield 0 and false for a missing key, while the serializable
            // reads yield null.
            this.fallbackVideoId = savedInstanceState.getLong("videoId");
            this.articleIdObj = ((Long) savedInstanceState.getSerializable("articleId"));
            this.needFullscreen = savedInstanceState.getBoolean("fullScreen");
            this.postponeTransition = savedInstanceState.getBoolean("postponeEnter");
        }
    }

    /**
     * Fluent builder whose setters return this so calls chain. build creates the underscore
     * subclass, so the lifecycle hooks above run even though the declared return type is the
     * parent.
     */
    public static class NoSpoilerFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<VideoInfoNoSpoilerFragment_.NoSpoilerFragmentBuilder, VideoInfoNoSpoilerFragment>
    {


        @Override
        public VideoInfoNoSpoilerFragment build() {
            VideoInfoNoSpoilerFragment_ fragment_ = new VideoInfoNoSpoilerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VideoInfoNoSpoilerFragment_.NoSpoilerFragmentBuilder setVideoItem(MainVideoItem videoItem) {
            args.putSerializable("videoItem", videoItem);
            return this;
        }

        public VideoInfoNoSpoilerFragment_.NoSpoilerFragmentBuilder setVideo(VideoInfoModel video) {
            args.putSerializable("video", video);
            return this;
        }

        public VideoInfoNoSpoilerFragment_.NoSpoilerFragmentBuilder setVideoId(long videoId) {
            args.putLong("videoId", videoId);
            return this;
        }

        public VideoInfoNoSpoilerFragment_.NoSpoilerFragmentBuilder setArticleId(Long articleId) {
            args.putSerializable("articleId", articleId);
            return this;
        }

        public VideoInfoNoSpoilerFragment_.NoSpoilerFragmentBuilder setFullScreen(boolean fullScreen) {
            args.putBoolean("fullScreen", fullScreen);
            return this;
        }

    }

}
