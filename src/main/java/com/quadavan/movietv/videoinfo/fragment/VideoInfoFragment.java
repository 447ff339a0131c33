/*
 * Drives a video detail screen: an inline player with a full-screen copy, a header describing the
 * linked commentary and its article, and a paged comment list below it. After views are bound,
 * loadVideoDetail fetches the detail for the current item or the fallback id. A usable response is
 * stored, bound into the header and player, used to fetch hot recommendations, and then triggers
 * the first comment page through refresh(). The comment source depends on showAllComments: by
 * article id when true, or by video id when false, where the comment type picks the endpoint.
 * Bottom-sheet dialogs, sharing and the player lock switch OrientationUtils off, and dismiss,
 * onResume and unlock switch it back on. Playback position is cached per play id on pause, stop,
 * completion and switching videos, and the same paths report watch time.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.ResponseSubscriber;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.BaseResponseSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.comment.db.remote.VideoCommentPage;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.event.CreateVideoCommentEvent;
import com.quadavan.movietv.comment.support.provider.VideoCommentVP;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.image.ShareLinks;
import com.quadavan.movietv.common.image.VideoTypes;
import com.quadavan.movietv.group.db.local.EmptyContent;
import com.quadavan.movietv.group.support.provider.EmptyVP;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.VideoInfoModel;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.event.FavoriteEvent;
import com.quadavan.movietv.user.event.FollowEvent;
import com.quadavan.movietv.user.event.RefreshEvent;
import com.quadavan.movietv.video.LandLayoutVideo;
import com.quadavan.movietv.video.PlayPositionCache;
import com.quadavan.movietv.video.VideoEventListener;
import com.quadavan.movietv.videoinfo.event.ScrollToCommentEvent;
import com.quadavan.movietv.videoinfo.provider.VideoMoreAdapter;
import com.quadavan.movietv.videoinfo.provider.VideoSourceAdapter;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.ArticleUp;
import com.quadavan.movietv.videoinfo.response.CommentaryDetail;
import com.quadavan.movietv.videoinfo.view.VideoInfoHeaderGenerated;
import com.quadavan.movietv.videoinfo.view.VideoInfoHeaderView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

import rx.Subscriber;

/**
 * Screen state is split between instance-state fields, which survive recreation, and plain fields
 * such as prepared, paused, sheetDialog and the comment bar views, which start empty on every new
 * instance.
 */
@EFragment
public class VideoInfoFragment extends BaseListFragment implements VideoEventListener {
    /**
     * Gives the avatar image URL for a logged-in user in loadAvatar.
     */
    @Bean
    UserPrefs userManager;
    /**
     * Source of every network call here: video detail, hot recommendations, comment pages,
     * watch-time reports and article watch marking.
     */
    @Bean
    ApiProvider apiProvider;

    /**
     * The inline player; while full screen is active the player library holds a separate window
     * player, which getPlayer returns instead.
     */
    @ViewById
    LandLayoutVideo videoPlayer;
    @InstanceState
    protected boolean avatarLoaded = false;

    /**
     * Chooses the comment source in loadPage: true loads by article id, false loads by video id.
     * The two tabs on the comment bar flip it.
     */
    @InstanceState
    protected boolean showAllComments = true;
    /**
     * Set once playback passes 3 seconds so the play analytics event fires a single time;
     * bindDetail clears it so a newly bound detail reports again.
     */
    @InstanceState
    protected boolean playReported = false;
    /**
     * Set once playback passes half of currentVideo.len; onVideoChange clears it so the next video
     * can trigger refreshAfterWatch.
     */
    @InstanceState
    protected boolean halfWatchReported;

    /**
     * Last accepted detail response; stays null, or keeps its previous value, when a response has
     * no article or has article type 99.
     */
    @InstanceState
    CommentaryDetail detail;
    /**
     * The commentary item being shown. Header selection and onVideoChange replace it, and a detail
     * response fills it from moreCommentaries when it is still null. Its id drives getVideoId.
     */
    @InstanceState
    MainVideoItem currentItem;
    /**
     * Model last handed to the player; setVideo compares vids against it to avoid reloading the
     * same video.
     */
    @InstanceState
    VideoInfoModel currentVideo;
    @InstanceState
    Article article;

    /**
     * Hot recommendations for currentItem, shared by the header, the inline player and
     * showMoreDialog; null until loadMoreVideos answers.
     */
    private ArrayList<MainVideoItem> moreVideoItems;

    /**
     * Id used only while currentItem is null; a value of 0 makes loadVideoDetail send no request.
     */
    @FragmentArg
    long fallbackVideoId;
    /**
     * Optional article id sent with the detail request; replaced by the loaded article's id and
     * cleared to null in onVideoChange.
     */
    @FragmentArg
    Long articleIdObj;

    /**
     * When true, initContent clicks the full-screen button right after the listeners are
     * installed.
     */
    @FragmentArg
    boolean needFullscreen;

    /**
     * When true, the enter transition waits until the player reports onPrepared.
     */
    @InstanceState
    boolean postponeTransition;

    /**
     * Created disabled in initPlayerListeners and enabled 2 seconds after onPrepared. Dialogs,
     * sharing and the player lock turn it off again, and onConfigurationChanged returns early
     * while it is disabled.
     */
    private OrientationUtils orientationUtils;
    private int pendingScrollPos = 0;
    private int savedVideoPos = 0;
    /**
     * Mirrors currentItem.isFavorite == 1 and is copied to a newly opened full-screen player as
     * its play-enabled flag.
     */
    boolean isFavorite;
    /**
     * Set by a tab click or a created comment; the next comment page response scrolls to the
     * comment bar and then clears it.
     */
    @InstanceState
    boolean needRefresh;

    /**
     * Order matters: initPlayerListeners installs the full-screen click handler that
     * needFullscreen's performClick relies on. Binding a known currentItem before the request lets
     * the player show a cover while the detail loads.
     */
    @AfterViews
    void initContent() {
        loadAvatar();
        initPlayerListeners();

        if (needFullscreen) {
            videoPlayer.getFullscreenButton().performClick();
        }

        if (currentItem != null) {
            setVideo(currentItem.video);//set video
        }

        // Does nothing when both currentItem and fallbackVideoId give 0.
        loadVideoDetail();//load detail

        statefulLayout.setEmptyView(null);//forbid statefulLayout

        // The matching startPostponedEnterTransition call is in the player's onPrepared callback.
        if (postponeTransition) {
            postponeEnterTransition();
        }
    }

    @Override
    protected int getRefreshMode() {
        return 0;
    }

    /**
     * Prefers the current item's id so that a header selection or onVideoChange redirects every
     * later request; otherwise returns the argument id.
     */
    protected long getVideoId() {
        return currentItem != null ? currentItem.id : fallbackVideoId;
    }

    /**
     * Key for PlayPositionCache. It uses the video's vid when present, the item id when the item
     * has no video, and fallbackVideoId without an item. Example: item id 10 holding a video with
     * vid 77 gives 77.
     */
    protected long getPlayVid() {
        return currentItem != null ? (currentItem.video == null ? currentItem.id : currentItem.video.vid) : fallbackVideoId;
    }

    protected void loadVideoDetail() {
        long getId = getVideoId();
        if (getId != 0) {
            // The response either binds a full detail or, for an unusable one, shows a placeholder
            // header and stops before any comments load.
            addSubscription(apiProvider.getService()
                    .getVideoDetail(getId, articleIdObj)
                    .subscribe(new BaseResponseDataSubscriber<CommentaryDetail>() {
                        @Override
                        public void onDataResponse(CommentaryDetail d) {
                            // A null detail, a missing article or article type 99 leaves detail
                            // unchanged. The header is reset to the current item, an empty-state
                            // view is added as another header, and neither recommendations nor
                            // comments are requested.
                            if (d == null || d.article == null || d.article.type == 99) {
                                if (sourceHeader != null) {
                                    sourceHeader.resetVideoItem(currentItem);
                                }
                                View v = LayoutInflater.from(recyclerView.getContext())
                                        .inflate(R.layout.base__default_placeholder_empty, null, false);
                                ImageView image = (ImageView) v.findViewById(R.id.state_image);
                                TextView text = (TextView) v.findViewById(R.id.state_text);
                                image.setImageResource(R.mipmap.video_no_article);
                                text.setText("暂无关联影片");
                                wrapAdapter.addHeaderView(v);
                                return;
                            }
                            detail = d;
                            article = detail.article;//绑定article信息

                            if (article != null) {
                                // Keeps the article id for later detail reloads, refreshAfterWatch
                                // and the comment editor.
                                articleIdObj = article.id;
                            }
                            // Stays null when moreCommentaries is empty; bindDetail and
                            // loadMoreVideos then bind nothing.
                            if (currentItem == null) {//从系列影片中取第一个
                                currentItem = !CollectionUtils.isEmpty(detail.moreCommentaries) ? detail.moreCommentaries.get(0) : null;
                            }

                            // The three steps depend on the fields set just above: bindDetail
                            // needs currentItem, loadMoreVideos needs detail and currentItem, and
                            // the first comment page needs article when showAllComments is true.
                            bindDetail();//绑定头部
                            loadMoreVideos();//加载关联video
                            refresh();//加载评论列表
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }));
        }
    }

    /**
     * Clearing playReported lets the 3-second play event fire again for the newly bound item. With
     * no currentItem, only that reset happens.
     */
    protected void bindDetail() {
        playReported = false;
        if (currentItem != null) {
            if (sourceHeader != null) {
                sourceHeader.bindCommentary(detail, currentItem);
            }
            // The favorite flag (1 means favorite) is passed to the player as its play-enabled
            // state.
            setFavorite(currentItem.isFavorite == 1);
            setVideo(currentItem.video);
        }
    }

    /**
     * For a series, finds the ups entry whose up id matches the current item's up, and hands the
     * player the commentaries after the current one. Example: [A, B, C] with B current gives [C].
     * If the current item is last or not found, index reaches the size and the list is empty. For
     * non-series items nothing is sent, so the player keeps its previous list.
     */
    protected void updateNextVideos() {
        if (detail == null || detail.article == null)
            return;
        ArrayList<MainVideoItem> items = null;
        int index = 0;
        if (VideoTypes.isSeries(detail, currentItem)) {
            if (currentItem != null && currentItem.up != null && !CollectionUtils.isEmpty(detail.ups)) {
                int count = detail.ups.size();
                for (; index < count; ++index) {
                    ArticleUp au = detail.ups.get(index);
                    if (currentItem.up.id == au.up.id) {
                        items = au.commentaries;
                        break;
                    }
                }
            }
        }

        if (!CollectionUtils.isEmpty(items)) {
            for (index = 0; index < items.size(); ++index) {
                MainVideoItem item = items.get(index);
                if (item.id == currentItem.id) {
                    break;
                }
            }
            // Copies the subList view so the player gets its own list, separate from detail.ups.
            items = new ArrayList<>(items.subList(Math.min(index + 1, items.size()), items.size()));
            videoPlayer.setNextVideos(items);
        }
    }

    /**
     * Skips a null model and a model with the same vid as currentVideo, so reselecting the playing
     * video does not reset the player. It targets getPlayer, so the full-screen copy is updated
     * while it is open.
     */
    protected void setVideo(VideoInfoModel videoInfoModel) {
        if (videoInfoModel == null || (currentVideo != null && currentVideo.vid == videoInfoModel.vid))
            return;
        currentVideo = videoInfoModel;
        getPlayer().setThumbUrl(videoInfoModel.cover);
        getPlayer().setVideoInfo(videoInfoModel, videoInfoModel.title);
    }

    /**
     * Requires both a detail and a current item; the recommendation request is keyed by the item
     * id, not the article.
     */
    protected void loadMoreVideos() {
        if (detail == null || currentItem == null)
            return;
        addSubscription(apiProvider.getService().getHotRecommend(currentItem.id)
                .subscribe(new BaseResponseDataSubscriber<ArrayList<MainVideoItem>>() {
                    @Override
                    public void onDataResponse(ArrayList<MainVideoItem> p) {
                        moreVideoItems = p;
                        if (sourceHeader != null) {
                            sourceHeader.bindMoreVideos(moreVideoItems);
                        }
                        // Only the inline player receives the list, even while full screen is
                        // active.
                        videoPlayer.setMoreVideos(moreVideoItems);
                    }
                }));
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Registers the two row kinds the list can hold: comments, rendered with the comment type, and
     * the single empty-state row that loadPage inserts.
     */
    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(VideoComment.class, new VideoCommentVP(getCommentType()));
        multiTypeAdapter.register(EmptyContent.class, new EmptyVP(R.layout.comment_list_empty));
    }

    /**
     * The first page is requested only by refresh() once the detail arrives, because loading by
     * article needs article to be set.
     */
    @Override
    protected boolean shouldLoadOnStart() {
        return false;
    }

    @Override
    protected void loadPage(String page) {
        // A null page key means the first page and is sent as "0".
        if (page == null) {
            page = "0";
        }

        final String finalPage = page;
        Subscriber<HttpResponse<VideoCommentPage>> subscriber = new ListSubscriber<VideoCommentPage>() {
            @Override
            public void onDataResponse(VideoCommentPage d) {
                // Only the first page adds the comment bar, and initCommentBar's own null check
                // keeps it inflated once. With three or more headers the call is skipped, so tab
                // selection is not refreshed from here.
                if (TextUtils.isEmpty(finalPage) || "0".equals(finalPage)) {//顶级评论，需要加入评论tab条
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    int headerCount = ((WrapAdapter) adapter).getHeaderCount();
                    if (headerCount < 3) {
                        initCommentBar();
                    }

                    // When the first page has no comments, d.list is set to one EmptyContent so
                    // the empty-state row registered in onTypeAdapterCreated is shown.
                    if (CollectionUtils.isEmpty(d.filmComments)) {
                        ArrayList<EmptyContent> emptyContents = new ArrayList<>();
                        emptyContents.add(new EmptyContent(0, null));
                        d.list = emptyContents;
                    }
                }
                // Updates both counters before the type check, so they show the server total even
                // when the comments are dropped below.
                setCommentCount(d.total);
                // For article type 99 the comments are removed and next is set to 0, which ends
                // paging.
                if (detail != null && detail.article.type == 99) {
                    d.filmComments = null;
                    d.next = 0;
                }
                onDataLoaded(d);
                // Scrolls only when a tab switch or a new comment asked for it; ordinary paging
                // leaves the position alone.
                if (needRefresh) {
                    scrollToComment();
                }
                needRefresh = false;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        };
        // Per-video mode asks for 10 comments per page, using getCommentList for comment type -101
        // and getTalkListByCid for any other type. Article mode uses getTalkListByAid, and it
        // sends no request while article is null.
        if (!showAllComments) {
            if (getCommentType() == -101) {
                apiProvider.getService().getCommentList(getVideoId(), 10, page).subscribe(subscriber);
            } else {
                apiProvider.getService().getTalkListByCid(getVideoId(), 10, page).subscribe(subscriber);
            }
        } else {
            if (article != null) {
                apiProvider.getService().getTalkListByAid(article.id, 10, page).subscribe(subscriber);
            }
        }
        addSubscription(subscriber);
    }

    /**
     * Builds the bar once and adds it as a header after sourceHeader; later calls only refresh
     * which tab is selected.
     */
    protected void initCommentBar() {
        if (commentBarView == null) {
            commentBarView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.video_info_bar, null, false);

            commentCountText = (TextView) commentBarView.findViewById(R.id.commentCount);
            allCommentView = (TextView) commentBarView.findViewById(R.id.allComment);
            dividerView = (TextView) commentBarView.findViewById(R.id.midDivider);
            videoCommentView = (TextView) commentBarView.findViewById(R.id.videoComment);

            //所有tab初始隐藏
            commentCountText.setVisibility(View.GONE);
            allCommentView.setVisibility(View.GONE);
            videoCommentView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);

            // Both tabs set needRefresh so that the reloaded first page scrolls back to the bar,
            // and they update the selection before refresh() reloads from the new source.
            allCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllComments = true;
                    needRefresh = true;
                    updateCommentTabs();
                    refresh();
                }
            });

            videoCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllComments = false;
                    needRefresh = true;
                    updateCommentTabs();
                    refresh();
                }
            });

            wrapAdapter.addHeaderView(commentBarView);
        }

        updateCommentTabs();
    }

    /**
     * The bar's count and both tabs appear the first time total is nonzero. A later total of 0
     * hides only the count and leaves the tabs showing. The bar gets the JoinUtils-formatted
     * value, while totalCountView gets the plain number and is hidden for 0 or less.
     */
    protected void setCommentCount(long total) {
        // The bar views exist only after the first comment page, so before that only
        // totalCountView is updated.
        if (commentCountText != null) {
            if (total != 0) {
                String totalTxt = JoinUtils.formatCount(total);
                commentCountText.setText(totalTxt);
            }

            try {
                if (total == 0) {
                    commentCountText.setVisibility(View.GONE);
                } else {
                    commentCountText.setVisibility(View.VISIBLE);
                    allCommentView.setVisibility(View.VISIBLE);
                    videoCommentView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (total > 0) {
            totalCountView.setText(String.valueOf(total));
            totalCountView.setVisibility(View.VISIBLE);
        } else {
            totalCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Plain total shown outside the list, and the user avatar refreshed by loadAvatar.
     */
    @ViewById
    TextView totalCountView;
    @ViewById
    SimpleDraweeView avatarView;

    /**
     * Created in configureAdapter; the null checks elsewhere cover calls made before the adapter
     * is configured.
     */
    VideoInfoHeaderView sourceHeader;
    /**
     * Comment bar and its tabs; all stay null until initCommentBar runs.
     */
    View commentBarView;
    TextView commentCountText;
    TextView allCommentView;
    TextView videoCommentView;
    TextView dividerView;

    /**
     * Builds the header that holds the commentary, the source links and the related videos, and
     * adds it as the first list header.
     */
    @Override
    protected void configureAdapter(WrapAdapter wrapAdapter) {
        sourceHeader = VideoInfoHeaderGenerated.create(getActivity(), new VideoInfoHeaderView.VideoSelectListener() {
            @Override
            public void onVideoSelected(MainVideoItem videoItem) {
                // Saves the position of the outgoing video before currentItem changes, without
                // pausing, because getPlayVid reads currentItem.
                savePlayback(false);
                currentItem = videoItem;
                setVideo(videoItem.video);
                // Runs after currentItem is replaced so the next-videos list starts after the
                // newly selected item.
                updateNextVideos();
                // Only the per-video comment source depends on the selected item; the article
                // source stays the same.
                if (!showAllComments) {
                    refresh();
                }
            }
        });

        // Both the look button and the source label open the same sources sheet.
        sourceHeader.findViewById(R.id.look)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSourceDialog();
                    }
                });

        sourceHeader.findViewById(R.id.videoSource)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSourceDialog();
                    }
                });

        sourceHeader.findViewById(R.id.moreVideo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreDialog();
                    }
                });

        wrapAdapter.addHeaderView(sourceHeader);
    }


    /**
     * Expects the comment bar views to exist; it is called only from initCommentBar and the bar's
     * own tab clicks.
     */
    private void updateCommentTabs() {
        if (!showAllComments) {
            videoCommentView.setSelected(true);
            allCommentView.setSelected(false);
        } else {
            videoCommentView.setSelected(false);
            allCommentView.setSelected(true);
        }
    }

    /**
     * prepared is set by onPrepared and gates rotation handling and player release. paused is true
     * while a sheet is open or the fragment is paused, and it blocks rotation handling.
     */
    boolean prepared;
    boolean paused;
    // Set while orientation handling is off for a share; onResume turns it back on.
    boolean orientationOffForShare;

    /**
     * Landscape opens the full-screen player unless it is already open. Portrait closes it and
     * re-enables orientation handling. Nothing happens before the first prepare, while paused, or
     * while orientation handling is off.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!prepared || paused || (orientationUtils != null && !orientationUtils.isEnable()))
            return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!videoPlayer.isIfCurrentIsFullscreen()) {
                videoPlayer.startWindowFullscreen(getContext(), true, true);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                GSYVideoManager.backFromWindowFull(getContext());
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    /**
     * The single open bottom sheet, either sources or more videos; null when none is open.
     * onResume checks it to leave playback paused under a sheet.
     */
    private Dialog sheetDialog;

    /**
     * Needs a detail with an article. Any open sheet is cancelled first, and orientation handling
     * is off while the new sheet shows. Its dismiss listener resumes playback, re-enables
     * orientation and clears sheetDialog.
     */
    private void showSourceDialog() {
        if (detail == null || detail.article == null)
            return;
        if (sheetDialog != null) {
            sheetDialog.cancel();
        }
        sheetDialog = new BottomSheetDialog(getContext());
        orientationUtils.setEnable(false);
        sheetDialog.setContentView(R.layout.video_info_source_dialog);
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                orientationUtils.setEnable(true);
                GSYVideoPlayer player = getPlayer();
                if (player != null) {
                    player.onVideoResume();
                }
                paused = false;
                sheetDialog = null;
            }
        });

        sheetDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetDialog != null) {
                    sheetDialog.cancel();
                }
            }
        });

        RecyclerView rv = (RecyclerView) sheetDialog.findViewById(R.id.videoSourceRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);

        // A positive online source count fills the list and hides the empty layout; otherwise only
        // the empty layout shows.
        if (detail.article.watchOnline != null && detail.article.watchOnline.count > 0) {
            sheetDialog.findViewById(R.id.emplayLL).setVisibility(View.GONE);
            VideoSourceAdapter sourceAdapter = new VideoSourceAdapter(getContext(), detail.article.watchOnline.sources, currentItem != null ? currentItem : null, detail.article);
            rv.setAdapter(sourceAdapter);
        } else {
            sheetDialog.findViewById(R.id.emplayLL).setVisibility(View.VISIBLE);
        }

        sheetDialog.show();

        // Playback pauses after the sheet is shown; the dismiss listener resumes it.
        GSYVideoPlayer player = getPlayer();
        if (player != null) {
            player.onVideoPause();
        }
        paused = true;
    }


    /**
     * Does nothing until recommendations have loaded and the list is non-empty. It follows the
     * same cancel, disable orientation, show, pause sequence as showSourceDialog.
     */
    private void showMoreDialog() {
        if (moreVideoItems == null || moreVideoItems.isEmpty())
            return;
        if (sheetDialog != null) {
            sheetDialog.cancel();
        }
        sheetDialog = new BottomSheetDialog(getContext());
        orientationUtils.setEnable(false);
        sheetDialog.setContentView(R.layout.video_info_dialog_more_dialog);
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                orientationUtils.setEnable(true);
                if (getPlayer() != null) {
                    getPlayer().onVideoResume();
                }
                paused = false;
                sheetDialog = null;
            }
        });

        sheetDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetDialog != null) {
                    sheetDialog.cancel();
                }
            }
        });

        RecyclerView rv = (RecyclerView) sheetDialog.findViewById(R.id.videoSourceRv);
        rv.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(rv.getContext())
                .a(0, R.drawable.divider)
                .a());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);

        // Works on a copy so removing collection items does not change moreVideoItems, which the
        // header and player also hold.
        ArrayList<MainVideoItem> moreVideos = new ArrayList<>(moreVideoItems);

        ArrayList<MainVideoItem> removedItems = new ArrayList<>();

        for (MainVideoItem item : moreVideos) {//剔除collection 视频
            if (item.collection != null)
                removedItems.add(item);
        }
        moreVideos.removeAll(removedItems);

        VideoMoreAdapter videoMoreAdapter = new VideoMoreAdapter(rv.getContext(), moreVideos);
        WrapAdapter wrapAdapter = new WrapAdapter(videoMoreAdapter);
        rv.setAdapter(wrapAdapter);

        sheetDialog.show();

        GSYVideoPlayer player = getPlayer();
        if (player != null) {
            player.onVideoPause();
        }
        paused = true;
    }

    /**
     * Posted with a 100 ms delay so the scroll runs after the new page is laid out. Position 1
     * with offset 0 puts the row after the first header at the top, which is the comment bar when
     * no other header sits between them.
     */
    void scrollToComment() {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                public void run() {
                    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                        LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                        ll.scrollToPositionWithOffset(getCommentScrollOffset(), 0);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Adapter position that scrollToComment moves to the top.
     */
    int getCommentScrollOffset() {
        return 1;
    }

    /**
     * Orientation handling starts disabled and is only enabled 2 seconds after the first
     * onPrepared, so early rotations do not toggle full screen.
     */
    private void initPlayerListeners() {
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        orientationUtils.setEnable(false);


        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setShowFullAnimation(false);

        videoPlayer.setNeedLockFull(true);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen player is a new instance, so it gets the share listener and the
                // current favorite flag here.
                orientationUtils.resolveByClick();
                LandLayoutVideo fullVideo = (LandLayoutVideo) videoPlayer.startWindowFullscreen(getContext(), true, true);
                if (fullVideo != null) {
                    fullVideo.setShareListener(VideoInfoFragment.this);
                    fullVideo.setPlayEnabled(isFavorite);
                }
                MobclickAgent.onEvent(BaseApplication.appContext, "play_full");
            }
        });

        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Delays re-enabling orientation by 2000 ms after prepare. prepared then allows
                // rotation handling and release on view destruction.
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        orientationUtils.setEnable(true);
                    }
                }, 2000);

                prepared = true;
                if (postponeTransition) {
                    startPostponedEnterTransition();
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // A finished video caches position 0 so it restarts from the beginning, and it
                // reports the whole length (currentVideo.len) as watch time.
                GSYVideoPlayer gsyVideoPlayer = getPlayer();
                if (gsyVideoPlayer != null) {
                    PlayPositionCache.savePosition(getPlayVid(), 0l);
                    if (currentVideo != null) {
                        reportWatchTime((int) currentVideo.len);
                    }
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                GSYVideoPlayer gsyVideoPlayer = getPlayer();
                if (gsyVideoPlayer != null) {
                    PlayPositionCache.savePosition(getPlayVid(), gsyVideoPlayer.getCurrentPositionWhenPlaying());
                }
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // Rotates back to portrait and shows the inline player's back button again.
                super.onQuitFullscreen(url, objects);
                exitFullscreen();
                videoPlayer.showBackButton();
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                // The first error at index 0 moves the model to index 1 and reloads it into the
                // inline player. Later errors leave currentIndex at 1, so there is no further
                // retry.
                super.onPlayError(url, objects);
                if (currentVideo != null && currentVideo.currentIndex == 0) {
                    currentVideo.currentIndex = 1;
                    videoPlayer.setVideoInfo(currentVideo, currentVideo.title);
                }
            }
        });

        // Locking the player turns orientation handling off, and unlocking turns it back on.
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        videoPlayer.setOnTimeListener(new LandLayoutVideo.OnTimeListener() {
            @Override
            public void onProgress(int progress) {
                // Progress is in milliseconds. 3999 gives 3 seconds and does not report, while
                // 4000 gives 4 and does. For len 600, the half-watch step fires once sec exceeds
                // 300.0, first at 301.
                int sec = progress / 1000;
                if (sec > 3 && !playReported) {
                    playReported = true;
                    MobclickAgent.onEvent(getActivity(), "1002_video_play");
                }
                if (currentVideo != null && sec > currentVideo.len / 2f && !halfWatchReported) {
                    halfWatchReported = true;
                    refreshAfterWatch();
                }
            }
        });

        videoPlayer.setShareListener(VideoInfoFragment.this);
    }

    /**
     * Restores the portrait orientation through OrientationUtils when it exists.
     */
    public void exitFullscreen() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * Shares with social type 0 through onShare.
     */
    void shareVideo() {
        onShare(0);
    }

    /**
     * With an up owner, the comment target is the comment type when nonzero, otherwise the article
     * id, or 0 without one. Without a current item but with an article, the editor opens for the
     * article with up and video ids of 0. It does nothing with neither.
     */
    void openCommentEditor() {
        if (currentItem != null) {
            long _aids = (detail != null && detail.article != null) ? detail.article.id : 0;
            if (currentItem.up != null) {
                int commentType = getCommentType();
                CommentNavigator.getInstance()
                        .openVideoCommentCreator(getContext(), currentItem.up.id,
                                commentType != 0 ? commentType : _aids,
                                getVideoId(), currentItem.title, currentItem.up.nick + "吧");
            }
        } else if (article != null) {
            CommentNavigator.getInstance()
                    .openVideoCommentCreator(getContext(), 0, articleIdObj, 0, article.name, "");
        }
    }

    /**
     * Broadcast on the event bus; each visible fragment handling ScrollToCommentEvent scrolls its
     * own list.
     */
    void postScrollEvent() {
        EventBus.getDefault().post(new ScrollToCommentEvent());
    }

    /**
     * Overridable comment type: it is passed to VideoCommentVP, picks the per-video endpoint (-101
     * or other), and replaces the article id in openCommentEditor when nonzero.
     */
    protected int getCommentType() {
        return 0;
    }

    /**
     * Applies the flag to whichever player getPlayer returns at that moment.
     */
    private void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
        getPlayer().setPlayEnabled(favorite);
    }

    @Override
    public void back() {
        getActivity().finish();
    }

    /**
     * Builds share links from the item id and the article id (0 without one). Orientation handling
     * is turned off for the share, and orientationOffForShare lets onResume turn it back on.
     */
    @Override
    public void onShare(int type) {
        if (currentItem != null) {
            ShareBase shareBase = buildShareBase(BaseApplication.appContext, currentItem);
            long aid = detail != null && detail.article != null ? detail.article.id : 0;
            shareBase.url = ShareLinks.getVideoPostUrl(currentItem.id, aid);
            shareBase.miniPath = ShareLinks.getMiniProgramPlayerUrl(currentItem.id, aid);
            shareBase.socialType = type;
            if (orientationUtils != null) {
                orientationUtils.setEnable(false);
                orientationOffForShare = true;
            }
            shareBase.event = "play_";
            ShareLinks.share(shareBase, getVideoId(), currentItem.isFavorite == 1);
        }
    }

    /**
     * The title embeds the item title. The content embeds the up nick in brackets, or an empty
     * string without an up, and the app name.
     */
    public static ShareBase buildShareBase(Context context, MainVideoItem videoItem) {
        ShareBase shareBase = new ShareBase();
        shareBase.title = String.format("我在看《%s》", videoItem.title);
        shareBase.content = String.format("更多%s解说视频，快上%s", videoItem.up != null ? String.format("【%s】", videoItem.up.nick) : "", context.getString(R.string.app_name));
        shareBase.cover = videoItem.cover;
        shareBase.shareType = ShareObject.ShareType.Video;
        return shareBase;
    }

    /**
     * A follow change for the current item's up is copied to every item by that up in
     * moreCommentaries and in each ups list, so later bindings agree. The header follow state is
     * refreshed in onResume.
     */
    public void onEventMainThread(FollowEvent event) {
        if (currentItem != null && currentItem.up != null && currentItem.up.id == event.up.id) {
            currentItem.followType = event.isFollow ? 1 : 0;
            if (detail != null) {
                long upId = currentItem.up.id;
                ArrayList<MainVideoItem> videoItems = detail.moreCommentaries;
                if (!CollectionUtils.isEmpty(videoItems)) {
                    for (MainVideoItem item : videoItems) {
                        if (item.up != null && item.up.id == upId) {
                            item.followType = currentItem.followType;
                        }
                    }
                }

                ArrayList<ArticleUp> ups = detail.ups;
                if (!CollectionUtils.isEmpty(ups)) {
                    for (ArticleUp up : ups) {
                        videoItems = up.commentaries;
                        if (!CollectionUtils.isEmpty(videoItems)) {
                            for (MainVideoItem item : videoItems) {
                                if (item.up != null && item.up.id == upId) {
                                    item.followType = currentItem.followType;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A newly created comment reloads the list and, through needRefresh, scrolls to the comment
     * bar.
     */
    public void onEventMainThread(CreateVideoCommentEvent event) {
        needRefresh = true;
        refresh();
    }

    /**
     * A reply reloads the list without scrolling.
     */
    public void onEventMainThread(AddReplyEvent event) {
        refresh();
    }

    /**
     * Applies only when the event's video id matches getVideoId; it updates the item and the
     * player's play-enabled flag.
     */
    public void onEventMainThread(FavoriteEvent event) {
        if (getVideoId() == event.videoId) {
            if (currentItem != null) {
                currentItem.isFavorite = event.favorite ? 1 : 0;
            }
            setFavorite(event.favorite);
        }
    }

    /**
     * Fragments not visible ignore the broadcast scroll request.
     */
    public void onEventMainThread(ScrollToCommentEvent event) {
        if (isVisible()) {
            scrollToComment();
        }
    }

    /**
     * Switching from the player: articleIdObj is cleared so the detail request resolves the
     * article for the new item, and the half-watch report can fire again. The player is released
     * before the detail reload.
     */
    @Override
    public void onVideoChange(MainVideoItem videoItem) {
        currentItem = videoItem;
        articleIdObj = null;
        halfWatchReported = false;
        if (getPlayer() != null) {
            getPlayer().release();
        }
        loadVideoDetail();
    }

    /**
     * Pauses playback and caches the position, reporting watch time, whenever the fragment leaves
     * the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        savePlayback(true);
    }

    /**
     * Playback resumes only when no sheet is open; otherwise the sheet's dismiss listener resumes
     * it. The avatar reloads on every resume so login changes show.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (currentItem != null && sourceHeader != null) {
            sourceHeader.setFollowState(currentItem.followType == 1);
        }
        if (sheetDialog == null) {
            GSYVideoPlayer player = getPlayer();
            if (player != null) {
                player.onVideoResume();
            }
            if (orientationUtils != null && orientationOffForShare) {
                orientationOffForShare = false;
                orientationUtils.setEnable(true);
            }
        }

        loadAvatar();
    }

    /**
     * Closes an open sheet and releases the player, but only if it was ever prepared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sheetDialog != null && sheetDialog.isShowing()) {
            sheetDialog.cancel();
        }

        if (prepared) {
            GSYVideoPlayer player = getPlayer();
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Releases the orientation listener registered through OrientationUtils.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Returns the full-screen window player while one exists, otherwise the inline player, which
     * is null when the view is not bound.
     */
    private LandLayoutVideo getPlayer() {
        return videoPlayer != null && videoPlayer.getFullWindowPlayer() != null ? (LandLayoutVideo) videoPlayer.getFullWindowPlayer() : videoPlayer;
    }

    /**
     * Example: a position of 125400 ms reports 125 seconds of watch time and caches 125400 for
     * getPlayVid.
     */
    protected void savePlayback(boolean pause) {
        GSYVideoPlayer player = getPlayer();
        if (player != null) {
            if (pause) {
                player.onVideoPause();
            }
            int postion = player.getCurrentPositionWhenPlaying();
            reportWatchTime(postion / 1000);
            PlayPositionCache.savePosition(getPlayVid(), postion);
        }
    }

    /**
     * len is in seconds and values under 3 are ignored. The report carries the article id (0
     * without a detail article), and for series items also the item's part number (0 otherwise).
     */
    protected void reportWatchTime(int len) {
        if (len >= 3) {
            long aid = 0;
            if (detail != null && detail.article != null) {
                aid = detail.article.id;
            }
            int _part = 0;
            if (VideoTypes.isSeries(detail, currentItem)) {
                _part = currentItem._part;
            }
            addSubscription(apiProvider.getService()
                    .playCommentry(getVideoId(), len, aid, _part)
                    .subscribe(new BaseResponseSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            if (baseResponse.code == 0) {
                                Log.v("VideoInfoFragment", "上报成功");
                            }
                        }
                    }));
        }
    }

    /**
     * Shows the stored head image for a logged-in user and the default avatar otherwise; does
     * nothing before views are bound.
     */
    protected void loadAvatar() {
        if (avatarView != null) {
            if (LoginHelper.isLoggedIn(getContext())) {
                avatarView.setImageURI(userManager.getHead().get());
            } else {
                avatarView.setImageResource(R.mipmap.default_avatar);
            }
        }
    }

    /**
     * Only for logged-in users viewing an article of type 1. After the watch mark request answers,
     * RefreshEvent is posted whatever the response holds.
     */
    protected void refreshAfterWatch() {
        if (apiProvider == null || !LoginHelper.isLoggedIn(getActivity()) || detail == null || detail.article == null || detail.article.type != 1)
            return;

        addSubscription(apiProvider.getService().watchArticle(articleIdObj, 1).subscribe(new ResponseSubscriber<HttpResponse<StateResponse>>() {
            @Override
            public void onNext(HttpResponse<StateResponse> httpResponse) {
                EventBus.getDefault().post(new RefreshEvent());
            }
        }));
    }
}
