/*
 * Builds the header of a commentary detail page: the current video, a row of same-source videos,
 * an article summary, a list of uploaders and a few related videos. bindCommentary is the entry
 * point: it stores the detail, binds the article, selects the video, and then builds the series
 * row and the uploader lists. The view fields and the presenter are assigned by the subclass's
 * onViewChanged and constructor, so the header must be fully set up before any bind call.
 * commentaryDetail, videoItem, videoId and selectedIndex are shared across these steps. Every
 * change of video goes through setVideoItem, which refreshes the head view and tells the
 * VideoSelectListener.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.recyclerview.OnItemClickListener;
import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.VideoListLocalFragment_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.image.VideoTypes;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.fragment.HejiDetailFragment_;
import com.quadavan.movietv.video.MoreVideoAdapter;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.provider.VideoSayAdapter;
import com.quadavan.movietv.videoinfo.provider.VideoUpmainAdapter;
import com.quadavan.movietv.videoinfo.provider.VideoUpmainSerialTypeAdapter;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.ArticleUp;
import com.quadavan.movietv.videoinfo.response.CommentaryDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 评论详情页头部评论包栏
 */
public class VideoInfoHeaderView extends LinearLayout {

    /**
     * Used only by onFollowClick to send the follow request.
     */
    ApiProvider presenter;

    View headLayout;
    VideoHeadView headView;

    TextView sourceCountView;
    TextView totalCommentaryView;

    RecyclerView headRecyclerView;
    RecyclerView upmainRecyclerView;

    ViewGroup upLine;

    TextView lookButton;
    VideoInfoView videoInfoView;

    FrameLayout lookLayout;
    ViewGroup videoInfoLayout;
    ViewGroup moreVideoLayout;
    View moreVideoView;
    View moreUpView;
    RecyclerView moreVideoRecyclerView;
    View upmainSerialTypeLayout;
    View upmainOtherLayout;
    RecyclerView upmainSerialTypeRecyclerView;
    RecyclerView upmainOtherRecyclerView;



    /**
     * The last detail given to bindCommentary; follow, series and uploader logic all read from it.
     */
    private CommentaryDetail commentaryDetail;
    /**
     * Id of the current video, which bindSeriesItems matches against list items to mark the
     * selection.
     */
    private long videoId;
    /**
     * Position of the current video in the series row; scrolling uses it to bring the selection
     * into view.
     */
    private int selectedIndex = 0;
    /**
     * Position in commentaryDetail.ups of the uploader that owns the current video, used in grid
     * mode.
     */
    private int selectedUpIndex = 0;
    private MainVideoItem videoItem;
    /**
     * Adapter of the series row; the grid uploader listener swaps its data when a different
     * uploader is picked.
     */
    private VideoSayAdapter headAdapter;
    private VideoSelectListener listener;

    /**
     * The listener may be null, in which case video changes are not reported.
     */
    public VideoInfoHeaderView(Context context, VideoSelectListener l) {
        super(context);
        this.listener = l;
    }

    /**
     * Does nothing until a detail with an article has been bound. Otherwise it opens the info
     * screen in mode 1 for the current video and article.
     */
    void openVideoInfo() {
        if (commentaryDetail != null && commentaryDetail.article != null) {
            VideoInfoActivity_.builder(getContext())
                    .setType(1)
                    .setVideoItem(videoItem)
                    .setArticle(commentaryDetail.article)
                    .setArticleId(commentaryDetail.article.id)
                    .start();
        }
    }

    /**
     * The button's selected state means "expanded". Tapping while collapsed lifts the adapter
     * limit to Integer.MAX_VALUE; tapping while expanded brings it back to 6. That number matches
     * the more-button rule in bindUpItems, which shows the button only for more than 6 uploaders.
     */
    void toggleUpmainExpand(View view) {
        if (upmainRecyclerView != null && upmainRecyclerView.getAdapter() != null) {
            boolean expand = view.isSelected();
            view.setSelected(!expand);
            ((TextView)view).setText(!expand ? "收起" : "更多");
            VideoUpmainAdapter upmainAdapter = (VideoUpmainAdapter) upmainRecyclerView.getAdapter();
            upmainAdapter.setMaxSize(expand ? 6 : Integer.MAX_VALUE);
        }
    }

    /**
     * Opens a list page of all related commentaries. Its title reuses the count text shown in
     * totalCommentaryView.
     */
    void openMoreCommentaries() {
        Context ctx = getContext();
        if (ctx != null && commentaryDetail != null && commentaryDetail.moreCommentaries != null) {
            Bundle args = new Bundle();
            args.putString("title", totalCommentaryView.getText().toString());
            args.putSerializable("items", commentaryDetail.moreCommentaries);
            PageFrameActivity.launch(ctx, VideoListLocalFragment_.class.getName(), args);
        }
    }

    /**
     * Not logged in: sends the user to login and returns without any request. Logged in: follows
     * or unfollows the series, depending on the state shown on the button.
     */
    void onFollowClick(final View btn) {
        if (!LoginHelper.isLoggedIn(btn.getContext())) {
            LoginHelper.startLogin(btn.getContext());
            return;
        }
        // Any id that cannot be resolved stays 0 and is sent as 0.
        int type = 0;
        long articleId = 0, cid = 0, mid = 0;
        if (commentaryDetail != null && commentaryDetail.article != null) {
            articleId = commentaryDetail.article.id;
        }
        if (videoItem != null) {
            cid = videoItem.id;
            if (videoItem.up != null) {
                mid = videoItem.up.id;
            }
        }
        // For a series, the part number that bindSeriesItems assigned to the video is sent;
        // otherwise 0.
        boolean isSeries = VideoTypes.isSeries(commentaryDetail, videoItem);
        int cnt = 0;
        if (isSeries) {
            cnt = videoItem._part;
        }
        boolean isCancel = false;
        // updateFollowButton stores a Boolean tag: true means the series is already followed, so
        // this request asks for cancellation (type 1).
        if (lookButton.getTag() != null) {
            isCancel = (boolean) lookButton.getTag();
        }
        type = isCancel ? 1 : 0;

        presenter.getService().addSerial(articleId, mid, cid, cnt, type)
            .subscribe(new BaseResponseDataSubscriber() {
                @Override
                public void onDataResponse(Object o) {
                    StateResponse response = (StateResponse) o;
                    onFollowResult(response);
                }

                // The tag is read again here when the response arrives, and it picks both the
                // toast and the new flag value.
                public void onFollowResult(StateResponse response) {
                    boolean isCancel = false;
                    if (lookButton.getTag() != null) {
                        isCancel = (boolean) lookButton.getTag();
                    }
                    if (isCancel) {
                        ToastUtils.showToast("取消追更成功");
                    } else {
                        ToastUtils.showToast("追更成功");
                    }
                    //更新评论包数据
                    ArticleUp articleUp = commentaryDetail.findArticleUp(videoItem);
                    // Flipping isSubSerial in the cached detail is what updateFollowButton reads
                    // next, so the button changes without reloading the page.
                    if (articleUp != null) {
                        articleUp.isSubSerial = isCancel ? 0 : 1;
                    }
                    updateFollowButton();
                }
            });
    }

    /**
     * A null detail still reaches headView.setData, but it skips all the other sections. The
     * series and uploader sections also need a non-null video.
     */
    public void bindCommentary(CommentaryDetail detail, final MainVideoItem videoItem) {
        this.commentaryDetail = detail;

        if (headView != null) {
            headView.setData(detail, videoItem);
        }
        // bindArticle runs before setVideoItem, so its animeType check sees the video item stored
        // by an earlier call, if there was one.
        if (detail != null) {
            bindArticle(detail.article);
            if (videoItem != null) {
                this.setVideoItem(videoItem);
                bindSeriesItems();
                bindUpItems();
            }
        }
    }

    /**
     * Every selection path ends here. It updates videoId, shows and fills the head view, and
     * notifies the listener each time, including repeat selections.
     */
    public void setVideoItem(MainVideoItem videoItem) {
        this.videoItem = videoItem;
        if (this.videoItem != null) {
            videoId = videoItem.id;
            headLayout.setVisibility(View.VISIBLE);
            if (headView != null) {
                headView.bindVideo(videoItem);
            }
            if (listener != null) {
                listener.onVideoSelected(videoItem);
            }
        }
    }

    /**
     * Chooses which videos fill the horizontal row and marks the current one. For a series it
     * first looks for the uploader of the current video in ups and takes that uploader's
     * commentaries. Example: ups [A, B] with the video's uploader B gives B's list.
     */
    protected void bindSeriesItems() {
        if (commentaryDetail == null) return;

        boolean isSeries = VideoTypes.isSeries(commentaryDetail, videoItem);
        ArrayList<MainVideoItem> items = null;
        if (isSeries && videoItem != null && videoItem.up != null && !CollectionUtils.isEmpty(commentaryDetail.ups)) {
            for (int i = 0, len = commentaryDetail.ups.size(); i < len; i++) {
                ArticleUp articleUp = commentaryDetail.ups.get(i);
                if (videoItem.up.id == articleUp.up.id) {
                    items = articleUp.commentaries;
                    break;
                }
            }
        }
        // If there is no series match, or the matched list is empty, the row falls back to
        // moreCommentaries.
        if (CollectionUtils.isEmpty(items)) {
            items = commentaryDetail.moreCommentaries;
        }
        //绑定数据
        if (items != null) {
            // A single item switches to title mode. Both the count text and the follow button
            // start hidden, and then at most one of them is shown.
            int cnt = items.size();
            updateVideoTitle(videoItem, cnt == 1);
            totalCommentaryView.setVisibility(View.GONE);
            lookButton.setVisibility(View.GONE);
            // A series shows the follow button. A non-series list of more than 5 shows the total
            // instead; for example, 8 items gives the count text with 8.
            if (isSeries) {
                lookButton.setVisibility(View.VISIBLE);
                updateFollowButton();

            } else if (cnt > 5) {
                totalCommentaryView.setVisibility(View.VISIBLE);
                totalCommentaryView.setText(String.format("共%d个解说", cnt));
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headRecyclerView.setNestedScrollingEnabled(false);
            headRecyclerView.setLayoutManager(layoutManager);
            int partNum = 0;
            // Every item's selection flag is cleared and then set only where the id equals
            // videoId. If no item matches, selectedIndex keeps its earlier value.
            for (int i = 0; i < cnt; i++) {
                MainVideoItem item = items.get(i);
                item._select = false;
                if (videoId == item.id) {
                    item._select = true;
                    selectedIndex = i;
                    if (headView != null) {
                        headView.updateFollowState(item.followType == 1);
                    }
                }
                // Series items get part numbers 1..cnt in list order; onFollowClick later sends
                // this number.
                if (isSeries) {
                    item._part = ++partNum;
                }
            }
            headAdapter = new VideoSayAdapter(getContext(), items, isSeries);
            headRecyclerView.setAdapter(headAdapter);
            headAdapter.setSelectItemListener(new VideoSayAdapter.SelectItemListener() {
                @Override
                public void onSelectItem(int postion, MainVideoItem data) {
                    // Tapping the current video again does nothing. Any other tap moves the flag,
                    // scrolls to the item, and makes it the current video.
                    if (VideoInfoHeaderView.this.videoItem.id==data.id){
                        return;
                    }
                    VideoInfoHeaderView.this.videoItem._select = false;
                    data._select = true;
                    headAdapter.notifyDataSetChanged();
                    headRecyclerView.smoothScrollToPosition(postion);
                    VideoInfoHeaderView.this.videoItem = data;
                    setVideoItem(VideoInfoHeaderView.this.videoItem);
                    MobclickAgent.onEvent(BaseApplication.appContext, "play_same");
                }
            });
            //选中的item要显示
            if (selectedIndex > 1) {
                // Scrolling to one position before the selection keeps a neighbour visible on its
                // left; for example, selectedIndex 4 scrolls to 3. Indexes 0 and 1 are already on
                // screen.
                headRecyclerView.scrollToPosition(selectedIndex - 1);
            }
        }
    }

    /**
     * Needs both the detail and a video; otherwise the button is left as it was. The text, tag and
     * selected state all come from the uploader's isSubSerial flag, and onFollowClick relies on
     * the tag.
     */
    void updateFollowButton() {
        boolean isSubSerial = false;
        if (commentaryDetail != null && videoItem !=null) {
            ArticleUp articleUp = commentaryDetail.findArticleUp(videoItem);
            if (articleUp != null) {
                isSubSerial = articleUp.isSubSerial == 1;
            }
            if (isSubSerial) {
                lookButton.setText("已追更");
                lookButton.setTag(true);
                lookButton.setSelected(true);
            } else {
                lookButton.setText("连载追更");
                lookButton.setTag(false);
                lookButton.setSelected(false);
            }
        }
    }

    /**
     * A null article leaves the article section in whatever state it had.
     */
    protected void bindArticle(Article article) {
        if (article != null) {
            videoInfoLayout.setVisibility(View.VISIBLE);
            videoInfoView.bindArticle(article);

            // Article type 1, or type 3 when the video's animeType is 1, hides the uploader
            // section. Other articles show the online source count.
            if (article.type == 1 ||
                    (article.type == 3 && videoItem !=null && videoItem.animeType == 1)) {
                upLine.setVisibility(View.GONE);
                upmainRecyclerView.setVisibility(View.GONE);
            } else {
                // A missing watchOnline counts as 0, which hides lookLayout.
                int sourceNum = article.watchOnline == null ? 0 : article.watchOnline.count;
                lookLayout.setVisibility(sourceNum > 0 ? View.VISIBLE : View.GONE);
                sourceCountView.setText(String.format("%d个片源", sourceNum));

            }
        }
    }

    /**
     * Assumes commentaryDetail and its article are non-null; bindCommentary only calls this with a
     * non-null detail. It uses the same type rule as bindArticle to hide the section.
     */
    protected void bindUpItems() {
        if (commentaryDetail.article.type == 1 ||
                (commentaryDetail.article.type == 3 && videoItem != null && videoItem.animeType == 1)) {
            upLine.setVisibility(View.GONE);
            upmainRecyclerView.setVisibility(View.GONE);
            return;
        }
        // up超过1个才做显示
        if (commentaryDetail.ups != null && commentaryDetail.ups.size() > 1) {
            // With several uploaders the count text is hidden, so only the uploader section shows.
            totalCommentaryView.setVisibility(View.GONE);
            upLine.setVisibility(View.VISIBLE);
            // If any uploader has serialType 1, both split lists are used. Otherwise the single
            // grid below is used.
            boolean existSerialUp = false;
            for (ArticleUp up : commentaryDetail.ups) {
                if (up.serialType == 1) {
                    existSerialUp = true;
                    break;
                }
            }
            if (existSerialUp) {
                ArrayList<ArticleUp> serialTypeItems = new ArrayList<>();
                ArrayList<ArticleUp> otherTypeItems = new ArrayList<>();
                for (ArticleUp up : commentaryDetail.ups) {
                    // A video with no up selects none. Flags are only set true here,
                    // never cleared.
                    if (videoItem != null && videoItem.up != null && videoItem.up.id == up.up.id) {
                        up._select = true;
                    }
                    // Series-type uploaders and all others go into two separate RecyclerViews.
                    if (up.serialType == 1) {
                        serialTypeItems.add(up);
                    } else {
                        otherTypeItems.add(up);
                    }
                }

                // Both split lists share this listener. The tapped position is resolved against
                // the adapter of the list that was actually tapped.
                OnItemClickListener onItemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder viewHolder) {
                        try {
                            WrapAdapter wrapAdapter = (WrapAdapter) parent.getAdapter();
                            VideoUpmainSerialTypeAdapter adapter = (VideoUpmainSerialTypeAdapter) wrapAdapter.getInnerAdapter();
                            ArticleUp up = adapter.get(position);
                            // Both adapters receive the chosen uploader, so the highlight can move
                            // across the two lists.
                            updateUpAdapter(up, upmainSerialTypeRecyclerView);
                            updateUpAdapter(up, upmainOtherRecyclerView);
                            //初始化视频到第1个集数
                            ArrayList<MainVideoItem> items = up.commentaries;
                            if (!CollectionUtils.isEmpty(items)) {
                                // Switching uploader makes its first commentary current and
                                // rebuilds the series row around it. An uploader with no
                                // commentaries changes only the highlight.
                                videoItem = items.get(0);
                                videoItem._select = true;
                                updateVideoTitle(videoItem, items.size() == 1);
                                selectedIndex = 0;
                                setVideoItem(videoItem);
                                bindSeriesItems();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    void updateUpAdapter(ArticleUp up, RecyclerView upmainRecyclerView) {
                        WrapAdapter wrapAdapter = (WrapAdapter) upmainRecyclerView.getAdapter();
                        VideoUpmainSerialTypeAdapter adapter = (VideoUpmainSerialTypeAdapter) wrapAdapter.getInnerAdapter();
                        adapter.updateData(up);
                    }
                };

                if (!serialTypeItems.isEmpty()) {
                    upmainSerialTypeLayout.setVisibility(View.VISIBLE);
                    WrapAdapter wrapAdapter = new WrapAdapter(new VideoUpmainSerialTypeAdapter(serialTypeItems));
                    // Only the first existing decoration is removed before adding one, so repeated
                    // binds do not stack extra spacing.
                    RecyclerView.ItemDecoration itemDecoration = upmainSerialTypeRecyclerView.getItemDecorationCount() > 0 ? upmainSerialTypeRecyclerView.getItemDecorationAt(0) : null;
                    if (itemDecoration != null) {
                        upmainSerialTypeRecyclerView.removeItemDecoration(itemDecoration);
                    }
                    upmainSerialTypeRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, DisplayUtils.dipToPx(20.0F), 0, false));
                    wrapAdapter.setOnItemClickListener(upmainSerialTypeRecyclerView, onItemClickListener);
                    upmainSerialTypeRecyclerView.setAdapter(wrapAdapter);
                }

                if (!otherTypeItems.isEmpty()) {
                    upmainOtherLayout.setVisibility(View.VISIBLE);
                    WrapAdapter wrapAdapter = new WrapAdapter(new VideoUpmainSerialTypeAdapter(otherTypeItems));
                    RecyclerView.ItemDecoration itemDecoration = upmainOtherRecyclerView.getItemDecorationCount() > 0 ? upmainOtherRecyclerView.getItemDecorationAt(0) : null;
                    if (itemDecoration != null) {
                        upmainOtherRecyclerView.removeItemDecoration(itemDecoration);
                    }
                    upmainOtherRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, DisplayUtils.dipToPx(20.0F), 0, false));
                    wrapAdapter.setOnItemClickListener(upmainOtherRecyclerView, onItemClickListener);
                    upmainOtherRecyclerView.setAdapter(wrapAdapter);
                }

                return;
            }
            // Grid mode: three uploaders per row.
            upmainRecyclerView.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            upmainRecyclerView.setLayoutManager(layoutManager);
            int i = 0, len = commentaryDetail.ups.size();
            // Defaults to the first uploader when the video has no uploader or no id matches.
            selectedUpIndex = 0;
            if (videoItem != null && videoItem.up != null) {
                for (; i < len; i++) {
                    if (videoItem.up.id == commentaryDetail.ups.get(i).up.id) {
                        selectedUpIndex = i;
                        break;
                    }
                }
            }
            VideoUpmainAdapter adapter = new VideoUpmainAdapter(getContext(), commentaryDetail.ups, selectedUpIndex);
            // For example, 7 uploaders shows the more button, and 6 or fewer hides it;
            // toggleUpmainExpand uses the same limit of 6.
            if (len > 6) {
                moreUpView.setVisibility(View.VISIBLE);
            } else {
                moreUpView.setVisibility(View.GONE);
            }
            upmainRecyclerView.setAdapter(adapter);
            if (commentaryDetail.article.type != 1) {
                // Title mode depends on how many commentaries the selected uploader has. Title
                // mode is only for uploaders with exactly one.
                int cnt = commentaryDetail.ups.get(selectedUpIndex).commentaries.size();
                updateVideoTitle(videoItem, cnt == 1);
                adapter.setItemListener(new VideoUpmainAdapter.SelectItemListener() {
                    @Override
                    public void onSelectItem(int posistion) {
                        // Only bound child positions are searched. The first selected holder found
                        // is cleared before the tapped one is marked.
                        int cnt = upmainRecyclerView.getChildCount();
                        for (int i = 0; i < cnt; i++) {
                            VideoUpmainAdapter.ViewHolder holder = (VideoUpmainAdapter.ViewHolder) upmainRecyclerView.findViewHolderForLayoutPosition(i);
                            if (holder.isSelected()) {
                                holder.setSelect(false);
                                break;
                            }
                        }

                        // If the tapped holder is off screen, nothing is re-highlighted, but
                        // setVideoItem below still runs for the current video.
                        VideoUpmainAdapter.ViewHolder currentUpHolder = (VideoUpmainAdapter.ViewHolder) upmainRecyclerView.findViewHolderForAdapterPosition(posistion);
                        if (currentUpHolder != null) {
                            currentUpHolder.setSelect(true);
                            ArrayList<MainVideoItem> items = currentUpHolder.articleUp.commentaries;
                            if (CollectionUtils.isEmpty(items)) {
                                return;
                            }
                            // The first commentary of the new uploader becomes current, and the
                            // series row receives the new list in place.
                            VideoInfoHeaderView.this.videoItem = items.get(0);
                            VideoInfoHeaderView.this.videoItem._select = true;
                            updateVideoTitle(VideoInfoHeaderView.this.videoItem, items.size() == 1);
                            selectedIndex = 0;
                            headAdapter.updateData(items);
                        }
                        setVideoItem(VideoInfoHeaderView.this.videoItem);
                    }
                });
            }
        } else {
            // With zero or one uploader the uploader section stays hidden.
            upLine.setVisibility(View.GONE);
            upmainRecyclerView.setVisibility(View.GONE);
        }
    }



    /**
     * isExclusive is true when exactly one video exists. The row is then hidden and the head shows
     * that video's title; otherwise the row shows and the title is cleared.
     */
    void updateVideoTitle(MainVideoItem item, boolean isExclusive) {
        if (isExclusive) {
            headRecyclerView.setVisibility(View.GONE);
            if (headView != null) {
                headView.setVideoTitle(item != null ? item.title : null);
            }
        } else {
            headRecyclerView.setVisibility(View.VISIBLE);
            if (headView != null) {
                headView.setVideoTitle(null);
            }
        }
    }



    /**
     * Shows at most the first three related videos. A null or empty list leaves the section as it
     * was.
     */
    public void bindMoreVideos(ArrayList<MainVideoItem> videoItems) {
       if (videoItems != null && !videoItems.isEmpty()) {
            moreVideoLayout.setVisibility(View.VISIBLE);
            // The more link appears only when there are more videos than fit; for example, 5
            // videos shows 3 plus the link.
            moreVideoView.setVisibility(videoItems.size() > 3 ? View.VISIBLE : View.GONE);
            final ArrayList<MainVideoItem> items = new ArrayList<>();
            for (int i=0, min = Math.min(3, videoItems.size()); i < min; i++) {
                items.add(videoItems.get(i));
            }
            final Context context = getContext();
            // One item uses a horizontal list with the single-item layout. Two or three items use
            // a 3-column grid with 2dp spacing and the multi-item layout.
            if (items.size() == 1) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                moreVideoRecyclerView.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                moreVideoRecyclerView.setLayoutManager(gridLayoutManager);
                int padding = DisplayUtils.dipToPx(2.0F);
                moreVideoRecyclerView.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding, false));
            }

            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(items);
            int layout = items.size() == 1 ? R.layout.video_info_more_video_1_item : R.layout.video_info_more_video_2_item;
            multiTypeAdapter.register(MainVideoItem.class, new MoreVideoAdapter(layout));

            WrapAdapter wrapAdapter = new WrapAdapter(multiTypeAdapter);
            moreVideoRecyclerView.setAdapter(wrapAdapter);
            wrapAdapter.setOnItemClickListener(moreVideoRecyclerView, new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder viewHolder) {
                    try {
                        // The position indexes the trimmed list of at most three items. Errors
                        // during navigation are printed and the tap is ignored.
                        MainVideoItem item = items.get(position);
                        // Items that belong to a collection open the collection page; all others
                        // open the video's info screen.
                        if (item.collection != null) {
                            Bundle args = new Bundle();
                            args.putLong("collectionId", item.collection.id);
                            PageFrameActivity.launch(view.getContext(), HejiDetailFragment_.class.getName(), args);
                        } else {
                            VideoInfoActivity_.builder(view.getContext()).setVideoItem(item).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows only the head with the video's title and hides every other section. Unlike
     * setVideoItem, it does not change videoId or notify the listener.
     */
    public void resetVideoItem(final MainVideoItem videoItem) {
        if (videoItem != null) {
            headLayout.setVisibility(View.VISIBLE);
            this.videoItem = videoItem;
            if (headView != null) {
                headView.bindVideo(videoItem);
                headView.setVideoTitle(videoItem.title);
            }
        }
        videoInfoLayout.setVisibility(View.GONE);
        videoInfoView.setVisibility(View.GONE);
        moreVideoLayout.setVisibility(View.GONE);
        lookLayout.setVisibility(View.GONE);
        headRecyclerView.setVisibility(View.GONE);
        upmainRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Forwards the follow state straight to the head view, if there is one.
     */
    public void setFollowState(boolean followed) {
        if (headView!= null) {
            headView.updateFollowState(followed);
        }
    }

    /**
     * Called from setVideoItem each time the current video is set or changed.
     */
    public interface VideoSelectListener {
        void onVideoSelected(MainVideoItem videoItem);
    }
}
