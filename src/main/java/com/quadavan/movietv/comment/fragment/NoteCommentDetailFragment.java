/*
 * Shows one comment followed by its paged replies, with a reply-count header row between them.
 * When `loadPage` gets an empty token, `loadDetail` fetches the comment and passes the comment and
 * its reply count to `onDataLoaded`, then chains `loadReplies("0")`. Later pages go straight to
 * `loadReplies` with the server's token. After an `AddReplyEvent` the list refreshes, and when the
 * next reply page arrives `scrollToItem(1)` brings the count header to the top. A target beyond
 * the visible range is finished by the scroll listener through the shared `pendingScroll` flag.
 */
package com.quadavan.movietv.comment.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.remote.Comment;
import com.quadavan.movietv.comment.db.remote.CommentDetail;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.comment.db.remote.ReplyPageList;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.support.provider.CommentDetailVP;
import com.quadavan.movietv.comment.support.provider.CommentReplyVP;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.BaseItemAdapter;

import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

/**
 * 评论详情
 */
public class NoteCommentDetailFragment extends BaseListFragment {

    /**
     * Set from the detail response and stored in the saved-instance bundle by
     * `NoteCommentDetailFragment_`, which restores it in `onCreate`.
     */
    Comment comment;
    /**
     * Read from the "commentId" argument before `onCreate`; it keys both requests and is stamped
     * onto every loaded `Reply`.
     */
    long commentId;

    /**
     * Raised by `scrollToItem` when the target lay below the last visible row; the scroll listener
     * clears it on the next `onScrolled` and finishes aligning the row.
     */
    boolean pendingScroll;
    /**
     * Raised only by `AddReplyEvent`; the next reply page to load consumes it and scrolls to the
     * count header.
     */
    boolean refreshPending;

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
        TextView titleTxt = (TextView) findView(R.id.custom_title_name);
        titleTxt.setText("评论详情");
        // Keeps the window from resizing or panning when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // Indents reply rows and the count row 52dp from the left so they sit under the comment;
        // reply rows also get a 12dp right inset, and every other row, such as the comment itself,
        // gets no offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
                if (null != holder && holder instanceof CommentReplyVP.ViewHolder) {
                    int left = DisplayUtils.dipToPx(52.0F);
                    int right = DisplayUtils.dipToPx(12.0F);
                    outRect.set(left, 0, right, 0);
                } else if (null != holder && holder instanceof ReplyCountAdapter.ReplyCountViewHolder) {
                    int left = DisplayUtils.dipToPx(52.0F);
                    int right = 0;
                    // The bottom inset reuses `right`, which is 0, so the count row gets no
                    // vertical spacing.
                    outRect.set(left, 0, right, right);
                }
            }
        });
        addScrollListener();

    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // The count row is chosen by the `Integer` class of the second item in the detail list, so
        // any other `Integer` placed in the list would also render as a count row.
        multiTypeAdapter.register(Integer.class, new ReplyCountAdapter());
        multiTypeAdapter.register(Comment.class, new CommentDetailVP());
        multiTypeAdapter.register(Reply.class, new CommentReplyVP());
    }

    @Override
    protected void loadPage(String morePage) {
        // Null or empty means first load or refresh and starts the detail → replies chain; any
        // other value is a reply-page token from the previous page.
        if (TextUtils.isEmpty(morePage)) {
            loadDetail();
        } else {
            loadReplies(morePage);
        }
    }

    /**
     * 加载评论明细
     */
    void loadDetail() {
        Subscriber<HttpResponse<CommentDetail>> subscriber = new BaseResponseDataSubscriber<CommentDetail>() {

            @Override
            public void onDataResponse(CommentDetail data) {
                onCommentDetail(data);
            }

            @Override
            public void onEnd() {
                // Runs in `onEnd` rather than in `onDataResponse`, so it is not limited to a
                // successful response.
                refreshLayout.a();
            }

            void onCommentDetail(final CommentDetail detail) {
                // If the detail or its comment is missing, nothing is shown and no replies are
                // requested.
                if (null != detail && null != detail.comment) {
                    comment = detail.comment;
                    onDataLoaded(new ResponseItems() {
                        @Override
                        public List getItems() {
                            // Exactly two rows: the comment at position 0 and its reply count at
                            // position 1, which is the row `scrollToItem(1)` targets.
                            return Arrays.asList(detail.comment, detail.comment.replyCount);
                        }

                        @Override
                        public boolean hasMore() {
                            // Paging is left to the reply requests, so the detail page itself
                            // never asks for more.
                            return false;
                        }

                        @Override
                        public String getMorePage() {
                            return null;
                        }
                    });
                    // Replies are requested only after the comment has arrived, so they always
                    // follow the header rows.
                    loadReplies("0");
                }
            }
        };
        addSubscription(subscriber);
        apiProvider.getService().getCommentDetail(commentId).subscribe(subscriber);
    }

    /**
     * 加载回复列表
     */
    void loadReplies(final String morePage) {
        Subscriber<HttpResponse<ReplyPageList>> subscriber = new BaseResponseDataSubscriber<ReplyPageList>() {
            @Override
            public void onDataResponse(ReplyPageList data) {
                onReplyPage(data);
            }

            void onReplyPage(ReplyPageList data) {
                // Each `Reply` gets the parent comment id so its row knows which comment it
                // belongs to; non-`Reply` items are left untouched.
                if (null != data && null != data.getItems()) {
                    for (Object object : data.getItems()) {
                        if (object instanceof Reply) {
                            ((Reply) object)._commentId = commentId;
                        }
                    }
                }
                // Called even when `data` is null, passing it to `onDataLoaded` unchanged.
                onDataLoaded(data);
                // Only the first reply page after an `AddReplyEvent` scrolls, because
                // `scrollToItem` clears the flag.
                if (refreshPending) {
                    scrollToItem(1);
                }
            }
        };
        addSubscription(subscriber);
        // Requests 30 replies per page, starting from the token `morePage`.
        apiProvider.getService().getReplyPageList(commentId, 30, morePage)
                .subscribe(subscriber);
    }

    void openReplyEditor() {
        // Wired to the `commentTxt` click in `NoteCommentDetailFragment_`; opens the reply editor
        // for this comment with 0 and an empty string as the last two arguments.
        CommentNavigator.getInstance().openCommentReply(getContext(), commentId, 0l, "");
    }

    /**
     * 添加回复事件
     */
    public void onEventMainThread(AddReplyEvent event) {
        // Set before `refresh()` so the reply page that follows scrolls to the count header.
        refreshPending = true;
        refresh();
    }

    /**
     * Assigned in `NoteCommentDetailFragment_.init_` before `super.onCreate`.
     */
    ApiProvider apiProvider;

    /**
     * 添加滚动监听器
     */
    void addScrollListener() {
        // Finishes a two-step scroll: `scrollToPosition` only makes an off-screen row visible, so
        // on the next scroll callback the row is shifted up to the top edge.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 指定刷新前的锚点位置
             */
            int anchorPosition = 1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (pendingScroll) {
                    pendingScroll = false;
                    //计算最新锚点位置
                    int firstPosition = anchorPosition - ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (firstPosition >= 0 && firstPosition < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(firstPosition).getTop();
                        // Scrolling by the child's top offset moves that row exactly to the top of
                        // the list.
                        recyclerView.scrollBy(0, top);
                    }
                }
            }
        });
    }

    /**
     * 滚动到指定位置
     */
    void scrollToItem(final int position) {
        // Chooses among three cases. With the first visible row at 0 and the last at 5, position 1
        // is on screen, so child 1 is scrolled to the top. If the first visible row is 4,
        // `scrollToPosition(1)` is enough. If only row 0 is visible, the else branch jumps and
        // defers the final alignment to the scroll listener.
        refreshPending = false;
        LinearLayoutManager mLinearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // Children are indexed from the first visible row, so the child index is the adapter
            // position minus `firstItem`.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * Renders the `Integer` reply count that sits between the comment and its replies.
     */
    public class ReplyCountAdapter extends BaseItemAdapter {

        @Override
        protected BaseViewHolder newInstance(View view) {
            return createHolder(view);
        }

        @Override
        public int resId() {
            return R.layout.group_item_notecomment_detail_cnt_title;
        }

        protected ReplyCountViewHolder createHolder(View root) {
            return new ReplyCountViewHolder(root);
        }

        public class ReplyCountViewHolder extends BaseViewHolder {
            public TextView countText;

            @Override
            public void toView(Object item) {
                // Safe to cast only because this adapter is registered just for `Integer.class`.
                bindCount((Integer) item);
            }

            public ReplyCountViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                countText = (TextView) findView(R.id.cntTxt);
            }

            public void bindCount(Integer data) {
                // Shows the count in the text "共N个回复"; for example, 3 gives "共3个回复".
                countText.setText(String.format("共%d个回复", data));
            }
        }
    }
}
