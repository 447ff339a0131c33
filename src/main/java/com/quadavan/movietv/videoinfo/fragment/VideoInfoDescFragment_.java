/*
 * Binds VideoInfoDescFragment to its layout, arguments and saved state. During onCreate, init_
 * creates UserPrefs and the API provider, reads articleId, videoItem, mpItem and article from the
 * arguments, then restores article from saved state, so a saved article wins over the argument.
 * Once the view exists, onViewChanged binds four views by id, attaches click handlers and starts
 * loadArticleDetail; onDestroyView drops those view references. DescFragmentBuilder creates
 * instances carrying these arguments.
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
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.videoinfo.response.Article;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoInfoDescFragment_
    extends VideoInfoDescFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; notifyViewChanged in onViewCreated is what triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate, so the registration inside
        // init_ lands on this instance's notifier; the previous notifier is then put back.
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
        // Keeps the parent's view if it supplies one; otherwise it inflates
        // video_info_desc_fragment without attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video_info_desc_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // View references are cleared after the parent's teardown so the fragment does not keep
        // the old view tree alive.
        super.onDestroyView();
        rootView = null;
        userHead = null;
        coverImage = null;
        commentCountView = null;
        seeStatusView = null;
    }

    /**
     * Runs before super.onCreate, so userManager and serviceProvider are set before the parent's
     * onCreate and before loadArticleDetail needs them.
     */
    private void init_(Bundle savedInstanceState) {
        userManager = new UserPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        serviceProvider = ApiFactory.getInstance(getActivity());
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoInfoDescFragment_.DescFragmentBuilder builder() {
        return new VideoInfoDescFragment_.DescFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userHead = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.userHead));
        coverImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.videoCover));
        commentCountView = ((TextView) hasViews.internalFindViewById(R.id.commentCountTv));
        seeStatusView = ((TextView) hasViews.internalFindViewById(R.id.seeStatusTv));
        View view_editShare = hasViews.internalFindViewById(R.id.editShare);
        View view_editText = hasViews.internalFindViewById(R.id.editText);
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_commentCountFl = hasViews.internalFindViewById(R.id.commentCountFl);
        if (this.seeStatusView!= null) {
            this.seeStatusView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoDescFragment_.this.toggleWatchStatus();
                }
            });
        }
        if (view_editShare!= null) {
            view_editShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoDescFragment_.this.shareArticle();
                }
            });
        }
        if (view_editText!= null) {
            view_editText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoDescFragment_.this.openCommentEditor();
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoDescFragment_.this.finishActivity();
                }
            });
        }
        if (view_commentCountFl!= null) {
            view_commentCountFl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoInfoDescFragment_.this.scrollToComments();
                }
            });
        }
        loadArticleDetail();
    }

    /**
     * Each key is read only when present, so an absent key leaves its field at the default; for
     * example, articleId stays 0, and loadArticleDetail then closes the screen.
     */
    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("articleId")) {
                articleId = args_.getLong("articleId");
            }
            if (args_.containsKey("videoItem")) {
                videoItem = ((MainVideoItem) args_.getSerializable("videoItem"));
            }
            if (args_.containsKey("mpItem")) {
                mpItem = ((MPItem) args_.getSerializable("mpItem"));
            }
            if (args_.containsKey("article")) {
                article = ((Article) args_.getSerializable("article"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("article", article);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            article = ((Article) savedInstanceState.getSerializable("article"));
        }
    }

    /**
     * Collects values under the same keys readArguments reads and builds the concrete fragment
     * with them; each setter returns the builder for chaining.
     */
    public static class DescFragmentBuilder
        extends FragmentBuilder<VideoInfoDescFragment_.DescFragmentBuilder, VideoInfoDescFragment>
    {


        @Override
        public VideoInfoDescFragment build() {
            VideoInfoDescFragment_ fragment_ = new VideoInfoDescFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VideoInfoDescFragment_.DescFragmentBuilder articleId(long articleId) {
            args.putLong("articleId", articleId);
            return this;
        }

        public VideoInfoDescFragment_.DescFragmentBuilder videoItem(MainVideoItem videoItem) {
            args.putSerializable("videoItem", videoItem);
            return this;
        }

        public VideoInfoDescFragment_.DescFragmentBuilder mpItem(MPItem mpItem) {
            args.putSerializable("mpItem", mpItem);
            return this;
        }

        public VideoInfoDescFragment_.DescFragmentBuilder article(Article article) {
            args.putSerializable("article", article);
            return this;
        }

    }

}
