/*
 * Shows one feedback comment with its replies. When loadPage gets no page token, it first fetches
 * the comment detail and shows the comment followed by its reply count, then loads the first page
 * of replies. Any other token loads a further reply page directly. Replies are stamped with
 * commentId and indented by an item decoration. After an AddReplyEvent the list refreshes and
 * scrolls so that position 1, the reply-count header, sits at the top. Tapping the comment box
 * sends logged-out users to login and otherwise opens the reply composer for this comment.
 */
package com.quadavan.movietv.feedback.fragment;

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
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.comment.db.remote.ReplyPageList;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.support.provider.CommentReplyVP;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.feedback.CreateCommentReplyActivity_;
import com.quadavan.movietv.feedback.entity.Comment;
import com.quadavan.movietv.feedback.entity.CommentDetail;
import com.quadavan.movietv.feedback.provider.CommentDetailVP;

import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class NoteCommentDetailFragment extends BaseListFragment {

    /**
     * Set by NoteCommentDetailFragment_ in onCreate.
     */
    ApiProvider apiProvider;

    /**
     * Assigned by a successful detail load and saved and restored by NoteCommentDetailFragment_;
     * the requests themselves read only commentId.
     */
    Comment comment;
    /**
     * Read from the "commentId" argument; it keeps the default 0 when that argument is absent.
     */
    long commentId;
    /**
     * Set by AddReplyEvent and used by the next reply load, which clears it through scrollToItem.
     */
    boolean scrollToReply;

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

        TextView hotTitle = (TextView) findView(R.id.custom_title_name);
        hotTitle.setText("意见详情");
        // ADJUST_NOTHING stops the window from resizing or panning when the keyboard opens on this
        // screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {

        // Reply rows get 52dp left and 12dp right insets, and the reply-count header gets only the
        // 52dp left inset; the comment row and any view without a holder get no offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
                if(viewHolder != null && viewHolder instanceof CommentReplyVP.ViewHolder){
                    int dpPadding = DisplayUtils.dipToPx(52.0F);
                    int rightPadding = DisplayUtils.dipToPx(12.0F);
                    outRect.set(dpPadding, 0, rightPadding, 0);
                }else if(viewHolder != null && viewHolder instanceof ReplyCountItem.ReplyCountHolder){
                    int dpPadding = DisplayUtils.dipToPx(52.0F);
                    outRect.set(dpPadding, 0, 0, 0);
                }
            }
        });
        setupScrollListener();
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // Only the reply count produced by loadDetail enters the list as an Integer, so every
        // Integer item is drawn as the count header.
        multiTypeAdapter.register(Integer.class, new ReplyCountItem());
        multiTypeAdapter.register(Comment.class, new CommentDetailVP());
        multiTypeAdapter.register(Reply.class, new CommentReplyVP());
    }

    @Override
    protected void loadPage(String page) {
        // An empty token marks a fresh load (first open or refresh); the detail request then
        // chains the first reply page itself.
        if(TextUtils.isEmpty(page)){
            loadDetail();
        }else{
            loadReplies(page);
        }
    }

    void loadDetail(){
        Subscriber<HttpResponse<CommentDetail>> sub = new BaseResponseDataSubscriber() {
            @Override
            public void onDataResponse(Object data) {
                handleDetail((CommentDetail) data);
            }

            @Override
            public void onEnd() {
                refreshLayout.a();
            }

            public void handleDetail(final CommentDetail detail){
                // A null detail or a missing comment leaves the list untouched and skips loading
                // replies.
                if(detail != null && detail.comment != null){
                    comment = detail.comment;
                    // The header page holds exactly two items, the comment and its replyCount, and
                    // reports no further page; reply paging comes only from loadReplies.
                    onDataLoaded(new ResponseItems() {
                        @Override
                        public List getItems() {
                            return Arrays.asList(detail.comment, detail.comment.replyCount);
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
                    // Replies start at page "0" only after the header items are in place, so they
                    // appear below the comment and the count.
                    loadReplies("0");
                }
            }
        };
        addSubscription(sub);
        apiProvider.getService().getFeedbackReplyDetail(
                commentId
        ).subscribe(sub);
    }

    void loadReplies(String page){
        Subscriber<HttpResponse<ReplyPageList>> sub = new BaseResponseDataSubscriber() {
            @Override
            public void onDataResponse(Object data) {
                handleReplies((ReplyPageList)data);
            }

            public void handleReplies(ReplyPageList replies){
                // Each Reply in the page is stamped with this fragment's commentId; items of other
                // types are left as they are.
                if(replies != null && replies.getItems() != null){
                    for(Object reply : replies.getItems()){
                        if(reply instanceof Reply){
                            ((Reply) reply)._commentId = commentId;
                        }
                    }
                }
                // The page goes to onDataLoaded unchanged, including when replies or its items are
                // null.
                onDataLoaded(replies);
                //刷新完消息重新滑动到对应的位置
                if(scrollToReply ){
                    // Position 1 is the reply-count header, so aligning it to the top puts the
                    // newest list of replies in view.
                    scrollToItem(1);
                }
            }

        };
        addSubscription(sub);
        // Replies are requested 30 per page for this commentId.
        apiProvider.getService().getFeedbackCommentPageList(
                commentId,
                30,
                page
        ).subscribe(sub);

    }

    void onCommentClick(View v){
        Context ctx = v.getContext();
        // A logged-out user is sent to login and nothing else happens.
        if(!LoginHelper.isLoggedIn(ctx)) {
            LoginHelper.startLogin(ctx);
            return;
        }
        CreateCommentReplyActivity_.builder(ctx).commentId(commentId).replyUserId(0L).replyHint("").start();
    }

    //接收发送意见回复信息
    public void onEventMainThread(AddReplyEvent event) {
        // The flag outlives the refresh, so the reply load that follows the reloaded detail
        // performs the scroll.
        scrollToReply = true;
        refresh();
    }

    /**
     * Set by scrollToItem when the target is below the visible range; the next onScrolled clears
     * it and finishes the alignment.
     */
    boolean pendingScroll;
    void setupScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Matches the position that scrollToItem is called with.
            int anchorPosition = 1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(pendingScroll){
                    pendingScroll = false;
                    // Turns the adapter position into a child index. For example, if position 0 is
                    // the first visible item, the offset is 1, and child 1 is scrolled up by its
                    // top so that it meets the top edge.
                    int offset = anchorPosition - ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // The adjustment is skipped when the anchor is not among the laid-out
                    // children.
                    if(offset >= 0 && offset < recyclerView.getChildCount()) {
                        View view = recyclerView.getChildAt(offset);
                        int distance = view.getTop();
                        recyclerView.scrollBy(0, distance);
                    }
                }
            }
        });
    }
    /**
     * Chooses among three cases by where the position falls. With first visible 3, position 1 is
     * brought back with scrollToPosition. With first 0 and last 5, child 1 is scrolled up by its
     * top. Past the last visible item, the list jumps and onScrolled finishes the alignment.
     */
    void scrollToItem(int position){
        // Cleared first, so later reply pages loaded by paging do not scroll again.
        scrollToReply = false;
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if(position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if(position <= lastItem) {
            View view = recyclerView.getChildAt(position - firstItem);
            int distance = view.getTop();
            recyclerView.scrollBy(0, distance);
        } else {
            // the target is not laid out yet; finish the scroll once it becomes visible
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }


    /**
     * Binder for the Integer reply count; it builds holders from the count-title layout and writes
     * the count into cntTxt.
     */
    public class ReplyCountItem extends BaseItemAdapter {

        @Override
        protected BaseViewHolder newInstance(View view) {
            return createHolder(view);
        }

        @Override
        public int resId() {
            return R.layout.feedback_item_notecomment_detail_cnt_title;
        }

        protected ReplyCountHolder createHolder(View root){
            return new ReplyCountHolder(root);
        }

        public class ReplyCountHolder extends BaseViewHolder {

            public TextView countText;

            @Override
            public void toView(Object data) {
                // The cast holds because only Integer items are registered to this binder.
                setCount((Integer)data);
            }

            public ReplyCountHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                countText = (TextView)findView(R.id.cntTxt);
            }

            public void setCount(Integer count){
                countText.setText(String.format("共%d个回复", count));
            }
        }

    }

}
