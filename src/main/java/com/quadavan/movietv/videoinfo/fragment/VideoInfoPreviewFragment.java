/*
 * Trailer-preview variant of the video info screen. It puts an article-info header and a trailer
 * chooser above the list, fetches the article detail by id when none was supplied, binds it to
 * both headers and can jump to the comments. Trailer plays of at least three seconds are reported
 * to the server. Sharing builds a preview link from the article and the current trailer, and
 * several parent hooks are overridden with empty bodies.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.view.View;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareObject;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.BaseResponseSubscriber;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.image.ShareLinks;
import com.quadavan.movietv.main.bean.VideoInfoModel;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.view.TrailerLayoutView;
import com.quadavan.movietv.videoinfo.view.TrailerView;
import com.quadavan.movietv.videoinfo.view.VideoInfoView;
import com.quadavan.movietv.videoinfo.view.VideoInfo_;

public class VideoInfoPreviewFragment extends VideoInfoFragment{
    /**
     * Detail supplied through arguments or saved state. When it is null, initPlayerListeners
     * fetches it over the network.
     */
    ArticleDetail articleDetail;
    /**
     * When true, the list scrolls to the comments once the article detail has been bound.
     */
    boolean toComment;

    private VideoInfoView videoInfoView;
    private TrailerView trailerView;

    @Override
    protected void configureAdapter(WrapAdapter adapter) {
        // Headers are added info view first and trailer view second. Their count is what
        // getCommentScrollOffset returns.
        videoInfoView = VideoInfo_.build(getActivity());
        videoInfoView.findViewById(R.id.videoInfoRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the article has loaded do nothing. Afterwards a click opens
                // VideoInfoActivity_ with type 1, the current item, the article and its id.
                if (article != null) {
                    VideoInfoActivity_.builder(getContext())
                            .setType(1)
                            .setVideoItem(currentItem)
                            .setArticle(article)
                            .setArticleId(Long.valueOf(article.id)).start();
                }
            }
        });
        adapter.addHeaderView(videoInfoView);
        //预告
        trailerView = TrailerLayoutView.create(getActivity(), new TrailerView.OnVideoSelectListener() {
            @Override
            public void onVideoSelected(VideoInfoModel video) {
                // Picking a trailer makes it the current video through the parent's setVideo.
                setVideo(video);
            }
        });
        adapter.addHeaderView(trailerView);
    }

    void initPlayerListeners() {
        // The avatar is filled in only for a logged-in user; otherwise it keeps what the layout
        // shows.
        if (LoginHelper.isLoggedIn(getContext())) {
            avatarView.setImageURI(userManager.getHead().get());
        }
        if (articleDetail == null) {
            // articleIdObj is unboxed here, so this branch needs an article id from arguments or
            // saved state.
            addSubscription(apiProvider.getService().getArticleDetail(articleIdObj.longValue()).subscribe(new BaseResponseDataSubscriber() {

                @Override
                public void onDataResponse(Object data) {
                    handleArticleDetail((ArticleDetail) data);
                }

                public void handleArticleDetail(ArticleDetail articleDetail) {
                    VideoInfoPreviewFragment.this.articleDetail = articleDetail;
                    // A null response, or one without an article, leaves the headers unbound and
                    // skips the refresh and the comment scroll.
                    if (VideoInfoPreviewFragment.this.articleDetail != null && VideoInfoPreviewFragment.this.articleDetail.article != null) {
                        article = VideoInfoPreviewFragment.this.articleDetail.article;
                        bindArticleDetail(VideoInfoPreviewFragment.this.articleDetail);
                        if (trailerView != null) {
                            // bindTrailer receives the current fallback id and returns the one to
                            // keep, which replaces fallbackVideoId.
                            fallbackVideoId = trailerView.bindTrailer(VideoInfoPreviewFragment.this.articleDetail.trailers, fallbackVideoId);
                        }
                        refresh();
                        if (toComment) {
                            postScrollEvent();
                        }
                    }
                }

            }));
        } else {
            // Same binding steps as the network path, used when the detail came from arguments or
            // saved state.
            article = articleDetail.article;
            bindArticleDetail(articleDetail);
            if (trailerView != null) {
                fallbackVideoId = trailerView.bindTrailer(articleDetail.trailers, fallbackVideoId);
            }
            refresh();
            if (toComment) {
                postScrollEvent();
            }
        }
    }

    private void bindArticleDetail(ArticleDetail articleDetail) {
        // Skipped when configureAdapter has not yet built the info header.
        if (videoInfoView != null) {
            videoInfoView.bindArticle(article);
            videoInfoView.bindArticleDetail(articleDetail);
        }
    }

    @Override
    protected void setCommentCount(long totalCount) {
        super.setCommentCount(totalCount);
        // After the parent shows the count, the separate comment-section views and their divider
        // are hidden in this screen.
        allCommentView.setVisibility(View.GONE);
        videoCommentView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    @Override
    protected void reportWatchTime(int seconds) {
        // Plays under three seconds are not reported. With 2 the method returns here, and with 3
        // it sends playTrailer(vid, 3) for the current video.
        if (seconds < 3) return;
        if (currentVideo == null) return;
        long vid = currentVideo.vid;
        addSubscription(apiProvider.getService().playTrailer(vid, seconds)
                .subscribe(new BaseResponseSubscriber() {

                @Override
                public void onNext(Object data) {
                    handleResponse((BaseResponse) data);
                }

                public void handleResponse(BaseResponse baseResponse) {
                    if (baseResponse.code == 0) {

                    }
                }

            }));
    }

    @Override
    protected void refreshAfterWatch() {
    }

    @Override
    protected void loadMoreVideos() {

    }

    @Override
    void postScrollEvent() {
        scrollToComment();
    }

    @Override
    int getCommentScrollOffset() {
        int skipCount = 0;
        try {
            // Comments start after the header rows, so with only the two headers from
            // configureAdapter this returns 2. Any exception, such as a missing adapter or one
            // that is not a WrapAdapter, leaves the value at 0.
            skipCount = ((WrapAdapter) recyclerView.getAdapter()).getHeaderCount();
        } catch (Exception e) {}
        return skipCount;

    }

    @Override
    protected void loadVideoDetail() {}

    @Override
    public void onShare(int type) {
        // Without a loaded article, nothing is shared.
        if (article != null) {
            ShareBase shareBase = new ShareBase();
            // String.valueOf turns a null name into the text "null" instead of throwing.
            shareBase.title = String.format("我在看《%s》预告片", String.valueOf(article.name));
            shareBase.content = currentVideo != null ? currentVideo.title : article.name;
            // The link and the mini program path both use the current trailer's vid, or
            // getVideoId() when no trailer is selected.
            shareBase.url = ShareLinks.getVideoPreviewUrl(article.id, currentVideo != null ? currentVideo.vid : getVideoId());
            shareBase.miniPath = ShareLinks.getMiniProgramPreviewUrl(article.id, currentVideo != null ? currentVideo.vid : getVideoId());
            shareBase.cover = article.cover;
            shareBase.shareType = ShareObject.ShareType.Film;
            ShareLinks.share(shareBase);
        }

    }
}
