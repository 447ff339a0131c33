/*
 * Shows one comment followed by its paged replies. A call to loadPage with no page token fetches
 * the comment and publishes it, with its reply count, as a two-row first page; it then requests
 * replies from page "0", and later tokens fetch further reply pages. commentType chooses between
 * two sets of service endpoints for every load request. The fields comment, scrollToReplies and
 * pendingScroll are shared between network callbacks, click handling and a scroll listener. Liking
 * and replying act only once the comment has loaded, and the view fields must be assigned before
 * setupViews runs.
 */
package com.quadavan.movietv.comment.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.remote.Comment;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.comment.db.remote.ReplyPageList;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.comment.db.remote.VideoCommentDetail;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.support.provider.CommentReplyVP;
import com.quadavan.movietv.comment.support.provider.VideoCommentDetailVP;
import com.quadavan.movietv.comment.support.provider.VideoCommentReplyVP;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.group.db.local.EmptyContent;
import com.quadavan.movietv.group.support.provider.EmptyVP;
import com.quadavan.movietv.user.view.OptionListDialog;

import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class VideoCommentDetailFragment extends BaseListFragment implements View.OnClickListener {
    TextView zanCountText;

    TextView replyCountText;

    TextView commentText;

    View zanIcon;

    View shareIcon;

    View commentIcon;

    /**
     * Read from the fragment arguments; it identifies the comment for the detail and reply
     * requests and is stamped onto every loaded Reply.
     */
    long commentId;

    /**
     * Compared against -101 to pick the endpoints, and also handed to the item providers and to
     * the reply screen.
     */
    int commentType;

    /**
     * Null until the detail loads or is restored from saved state; the report action and every
     * click branch do nothing while it is null.
     */
    VideoComment comment;
    ApiProvider serviceHolder;
    /**
     * Set by an AddReplyEvent so that the next reply page to arrive scrolls to the count row;
     * scrollToItem clears it.
     */
    boolean scrollToReplies;
    /**
     * Set only when scrollToItem jumps to a row that was off screen below; the scroll listener
     * consumes it once to align that row with the top.
     */
    boolean pendingScroll;

    @Override
    protected void initRecyclerView(Context context) {
        super.initRecyclerView(context);
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_news_detail);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The dialog offers a single option, so position 0 is the only choice that sends a
                // request, and only when the comment and its user have loaded.
                final String[] items = new String[1];
                items[0] = "举报";

                final OptionListDialog dialog = new OptionListDialog(getActivity());
                dialog.setSubmitText("取消");
                dialog.setItems(items, new OptionListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        dialog.cancel();
                        if (position == 0) {
                            if (comment != null && comment.user != null) {
                                Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                                    @Override
                                    public void onDataResponse(String o) {
                                        onReportSuccess(o);
                                    }

                                    public void onReportSuccess(String response) {
                                        ToastUtils.showToast("举报成功");
                                    }
                                };
                                addSubscription(subscriber);
                                serviceHolder.getService().deleteTopic(comment.user.id)
                                        .subscribe(subscriber);

                            }
                        }

                    }
                });

                dialog.show();
                // Returning false reports the menu click as not consumed by this listener.
                return false;
            }
        });
        ((TextView) findView(R.id.custom_title_name)).setText("影评详情");
    }

    /**
     * Hides both counters and the share icon until updateCounts shows the counters that have
     * positive values. SOFT_INPUT_ADJUST_NOTHING stops the window from resizing when a keyboard
     * opens.
     */
    void setupViews() {
        zanIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        commentText.setOnClickListener(this);

        zanCountText.setVisibility(View.INVISIBLE);
        replyCountText.setVisibility(View.INVISIBLE);
        shareIcon.setVisibility(View.INVISIBLE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        addScrollListener();
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // Reply rows are inset 52dp on the left and 12dp on the right, and the count row 52dp on
        // the left only. Any other row keeps zero offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.ViewHolder svh = parent.findContainingViewHolder(view);
                if (svh != null && svh instanceof CommentReplyVP.ViewHolder) {
                    int pl = DisplayUtils.dipToPx(52.0F);
                    int pr = DisplayUtils.dipToPx(12.0F);
                    outRect.set(pl, 0, pr, 0);
                } else if (svh != null && svh instanceof ReplyCountAdapter.ReplyCountViewHolder) {
                    int pl = DisplayUtils.dipToPx(52.0F);
                    int pr = 0;
                    outRect.set(pl, 0, pr, pr);
                }
            }
        });
        addScrollListener();
    }


    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // The boxed replyCount placed on the first page is an Integer, which is how it reaches
        // this count-row provider.
        multiTypeAdapter.register(Integer.class, new ReplyCountAdapter());
        multiTypeAdapter.register(VideoComment.class, new VideoCommentDetailVP(commentType));
        multiTypeAdapter.register(Reply.class, new VideoCommentReplyVP(commentType));
        multiTypeAdapter.register(EmptyContent.class, new EmptyVP());
    }

    @Override
    protected void loadPage(String morePage) {
        // A null or empty token means a first load or a refresh, so the header is fetched again
        // before any replies.
        if (TextUtils.isEmpty(morePage)) {
            loadComment();
        } else {
            loadReplies(morePage);
        }
    }

    void loadComment() {
        Subscriber<HttpResponse<VideoCommentDetail>> subscriber = new BaseResponseDataSubscriber<VideoCommentDetail>() {
            @Override
            public void onDataResponse(VideoCommentDetail o) {
                onCommentLoaded(o);
            }

            @Override
            public void onEnd() {
                refreshLayout.refreshComplete();
            }

            public void onCommentLoaded(final VideoCommentDetail o) {
                // With no comment in the response nothing is published, and no replies are
                // requested.
                if (o != null && o.comment != null) {
                    comment = o.comment;
                    updateCounts(o.comment);
                    // Publishes exactly two rows, [comment, replyCount], with hasMore false.
                    // Further paging comes from the ReplyPageList objects that loadReplies passes
                    // on.
                    onDataLoaded(new ResponseItems() {
                        @Override
                        public List getItems() {
                            return Arrays.asList(o.comment, o.comment.replyCount);
                        }

                        @Override
                        public boolean hasMore() {
                            return false;
                        }

                        @Override
                        public String getMorePage() {
                            return null;
                        }
                    });

                    // Replies start at page "0" only after the two header rows are in items, which
                    // the empty check in loadReplies depends on.
                    loadReplies("0");
                }
            }
        };
        addSubscription(subscriber);
        if (commentType == -101) {
            serviceHolder.getService().getVideoCommentDetail(commentId)
                    .subscribe(subscriber);
        } else {
            serviceHolder.getService().getTalkDetail(commentId)
                    .subscribe(subscriber);
        }
    }

    /**
     * Requests 30 replies per page from the endpoint chosen by commentType, using morePage as the
     * page token.
     */
    void loadReplies(String morePage) {
        Subscriber<HttpResponse<ReplyPageList>> subscriber = new BaseResponseDataSubscriber<ReplyPageList>() {
            @Override
            public void onDataResponse(ReplyPageList o) {
                onRepliesLoaded(o);
            }

            @Override
            public void onEnd() {
                refreshLayout.refreshComplete();
            }

            public void onRepliesLoaded(ReplyPageList o) {
                // Each Reply is tagged with this commentId before the list is published.
                if (o != null && !CollectionUtils.isEmpty(o.getItems())) {
                    for (Object tmp : o.getItems()) {
                        if (tmp instanceof Reply) {
                            ((Reply) tmp)._commentId = commentId;
                        }
                    }
                    onDataLoaded(o);
                } else {
                    // A size of at most 2 means only the header rows exist. For example, a comment
                    // with no replies leaves items at [comment, count], so a placeholder row is
                    // shown instead. An empty later page, reached with 62 rows already loaded, is
                    // passed through unchanged.
                    if (items.size() <= 2) {
                        onDataLoaded(new EmptyContent(R.mipmap.comment_empty, "暂无评论~"));
                    } else {
                        onDataLoaded(o);
                    }

                }
                // After a reply has been added, the view moves to index 1, the count row, once
                // replies have arrived.
                if (scrollToReplies) {
                    scrollToItem(1);
                }
            }
        };
        addSubscription(subscriber);
        if (commentType == -101) {
            serviceHolder.getService().getFilmCommentReplyPageList(commentId, 30, morePage)
                    .subscribe(subscriber);
        } else {
            serviceHolder.getService().getTalkReplyPageList(commentId, 30, morePage)
                    .subscribe(subscriber);
        }
    }

    /**
     * Example: zanCount 3 with isZan 1 plays the scale animation, shows "3" and marks the like
     * icon activated. A count of 0 hides its text but still sets it.
     */
    void updateCounts(Comment comment) {
        if (comment.zanCount > 0) {
            zanCountText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zan_scale));
        }
        zanCountText.setVisibility(comment.zanCount > 0 ? View.VISIBLE : View.INVISIBLE);
        replyCountText.setVisibility(comment.replyCount > 0 ? View.VISIBLE : View.INVISIBLE);
        zanIcon.setActivated(comment.isZan == 1);

        zanCountText.setText(String.valueOf(comment.zanCount));
        replyCountText.setText(String.valueOf(comment.replyCount));
    }

    /**
     * Clicks are ignored until the comment has loaded.
     */
    @Override
    public void onClick(final View v) {
        if (comment != null) {
            if (R.id.commentTxt == v.getId()) {//评论
                // Opens the reply screen for the comment itself, passing 0L and an empty string
                // along with the comment type.
                CommentNavigator.getInstance().openCommentReplyWithType(getContext(), comment.id, 0L, commentType, "");
            } else if (R.id.commentIv == v.getId()) {//评论
                scrollToItem(1);
            } else if (R.id.zanIv == v.getId()) {//点赞
                // The icon stays disabled until onEnd, so a second tap cannot send an overlapping
                // toggle request.
                v.setEnabled(false);
                Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                    @Override
                    public void onDataResponse(String o) {
                        onZanResponse(o);
                    }

                    public void onZanResponse(String response) {
                        // Applies the toggle locally after the server answers. For example, isZan
                        // 0 with zanCount 4 becomes zanCount 5 and isZan 1. When already liked,
                        // the count drops by one but never below zero, and the XOR flips isZan
                        // between 0 and 1.
                        if (comment.isZan == 0) {
                            comment.zanCount++;
                        } else if (comment.zanCount > 0) {
                            comment.zanCount--;
                        }
                        comment.isZan ^= 1;
                        updateCounts(comment);
                        zanIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zan_scale));
                    }

                    @Override
                    public void onEnd() {
                        v.setEnabled(true);
                    }
                };
                // The request carries isZan ^ 1, the state the comment will have after the toggle.
                if (commentType == -101) {
                    serviceHolder.getService().zanTalk(comment.id, comment.isZan ^ 1)
                            .subscribe(subscriber);
                } else {
                    serviceHolder.getService().zanFilmComment(comment.id, comment.isZan ^ 1)
                            .subscribe(subscriber);
                }

            } else if (R.id.shareIv == v.getId()) {//分享

            }
        }
    }

    /**
     * Sets the flag before refreshing, so the reply load triggered by the refresh scrolls to the
     * count row.
     */
    public void onEventMainThread(AddReplyEvent event) {
        scrollToReplies = true;
        refresh();
    }

    void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The anchor is fixed at row 1, so a pending alignment always targets the count row;
            // every scrollToItem call here passes 1.
            int anchor = 1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // after scrollToPosition, move the anchor item up to the top once it is laid out
                if (pendingScroll) {
                    pendingScroll = false;
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Converts the adapter position into a child index. For example, with first
                    // visible position 0 the anchor is child 1, and scrolling by its top moves it
                    // to the top. The bounds check skips the step when the anchor is not laid out.
                    int offset = anchor - llm.findFirstVisibleItemPosition();
                    if (offset >= 0 && offset < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(offset).getTop();
                        recyclerView.scrollBy(0, top);
                    }
                }
            }
        });
    }

    /**
     * Brings the row at position to the top of the list in one of three ways. If the row is at or
     * above the first visible row, scrollToPosition aligns it directly. If it is visible, it is
     * scrolled by its top offset; for example, position 1 with firstItem 0 uses child 1. Otherwise
     * scrollToPosition only brings it on screen, and pendingScroll lets the listener finish the
     * alignment.
     */
    void scrollToItem(int position) {
        scrollToReplies = false;
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * Provider for the count row: it inflates the count-title layout and binds the Integer count
     * to it.
     */
    public class ReplyCountAdapter extends BaseItemAdapter {

        @Override
        protected BaseViewHolder newInstance(View view) {
            return createViewHolder(view);
        }

        @Override
        public int resId() {
            return R.layout.group_item_notecomment_detail_cnt_title;
        }

        protected ReplyCountViewHolder createViewHolder(View root) {
            return new ReplyCountViewHolder(root);
        }


        public class ReplyCountViewHolder extends BaseViewHolder {

            public TextView countText;

            @Override
            public void toView(Object o) {
                // The cast holds because this provider is registered only for Integer items.
                setCount((Integer) o);
            }

            public ReplyCountViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                countText = (TextView) findView(R.id.cntTxt);
            }

            public void setCount(Integer data) {
                // Inserts the reply count into the row text through the %d placeholder.
                countText.setText(String.format("共%d个回复", data));
            }
        }
    }
}
