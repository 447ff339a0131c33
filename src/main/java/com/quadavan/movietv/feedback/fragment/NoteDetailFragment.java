/*
 * Shows one feedback note followed by its paged comments in a list. The first load fetches the
 * note detail, stores it in the note field, and then requests comment page "0". Later pages reuse
 * the stored note. Each comment page is reshaped into one item list, so the first page starts with
 * the note, an Integer comment-count header and, if there are no comments, an empty placeholder.
 * The comment events either reload everything and scroll to the header, or append a reply to one
 * comment on the spot. scrollToItem and a scroll listener share the scrollOnLayout flag, which
 * finishes a scroll that could not complete at once.
 */
package com.quadavan.movietv.feedback.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.social.ShareResult;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.comment.event.AddCommentEvent;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.feedback.CreateNoteCommentActivity_;
import com.quadavan.movietv.feedback.entity.Comment;
import com.quadavan.movietv.feedback.entity.CommentPageList;
import com.quadavan.movietv.feedback.entity.NoteDetail;
import com.quadavan.movietv.feedback.provider.CommentVP;
import com.quadavan.movietv.feedback.provider.NoteDetailVP;
import com.quadavan.movietv.group.db.local.EmptyContent;
import com.quadavan.movietv.group.support.provider.EmptyVP;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class NoteDetailFragment extends BaseListFragment implements View.OnClickListener {

    TextView commentCntTxt;
    TextView commentTxt;
    View commentIv;

    /**
     * Both are assigned by the subclass before onCreate finishes, so the load and click code can
     * use them without null checks.
     */
    UserPrefs accountManager;
    ApiProvider apiProvider;

    long noteId;
    /**
     * Stays null until the detail response arrives or saved state restores it. onClick and the
     * later page loads depend on it.
     */
    Note note;
    /**
     * Holds -1 after any refresh. It is set to an event's comment id when a reply is added.
     */
    long replyCommentId = -1L;
    boolean scrollToCommentOnLoad;
    /**
     * Set when the target row lay below the visible range. The scroll listener reads it, performs
     * one alignment and clears it.
     */
    boolean scrollOnLayout;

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
        TextView title = (TextView) findView(R.id.custom_title_name);
        title.setText("意见详情");
    }

    /**
     * Runs only after the comment views are bound. The count stays hidden until showCommentCount
     * knows a value. With ADJUST_NOTHING the window is not resized when the keyboard opens.
     */
    void setupViews() {
        commentIv.setOnClickListener(this);
        commentTxt.setOnClickListener(this);
        commentCntTxt.setVisibility(View.INVISIBLE);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        addScrollListener();
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        RecyclerView.ItemDecoration decor = com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                .a(1, R.drawable.divider)
                .a();
        recyclerView.addItemDecoration(decor);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // An Integer item is rendered as the comment-count header, so the count added by
        // handleComments appears as its own row.
        multiTypeAdapter.register(Integer.class, new NoteDetailFragment.CommentCountTitleVP());
        multiTypeAdapter.register(Comment.class, new CommentVP());
        multiTypeAdapter.register(Note.class, new NoteDetailVP());
        multiTypeAdapter.register(EmptyContent.class, new EmptyVP());
    }

    @Override
    public void refresh() {
        // Clears the id of the comment that got the last reply before the base class restarts
        // loading from the first page.
        replyCommentId = -1;
        super.refresh();
    }

    @Override
    protected void loadPage(String morePage) {
        // An empty page key means a fresh load, which must fetch the note before any comments. Any
        // other key continues with the note that is already held.
        if(TextUtils.isEmpty(morePage)) {
            loadNoteDetail();
        } else {
            loadComments(morePage, note);
        }
    }


    void loadNoteDetail() {
        ListSubscriber<NoteDetail> subscriber = new ListSubscriber<NoteDetail>() {

            @Override
            public void onDataResponse(NoteDetail noteDetail) {
                handleNoteDetail(noteDetail);
            }

            public void handleNoteDetail(NoteDetail noteDetail) {
                // If the response has no note, no comments are requested at all. The list then
                // receives no data for this load.
                if(noteDetail == null || noteDetail.feedback == null) {
                    return;
                }
                note = noteDetail.feedback;
                showCommentCount(noteDetail.feedback);
                loadComments("0", note);
            }
        };
        addSubscription(subscriber);
        apiProvider.getService()
                .getFeedbackDetail(noteId)
                .subscribe(subscriber);
    }

    void showCommentCount(Note note) {
        // Hidden for zero or negative counts. For example, a count of 3 makes the badge visible
        // with the text "3".
        commentCntTxt.setVisibility(note.commentCount <= 0 ? View.INVISIBLE : View.VISIBLE);
        commentCntTxt.setText(String.valueOf(note.commentCount));
    }

    /**
     * headNote is prepended only on the first page. The page size is fixed at 10 per request.
     */
    void loadComments(final String morePage, final Note headNote) {
        ListSubscriber<CommentPageList> subscriber = new ListSubscriber<CommentPageList>() {

            @Override
            public void onDataResponse(CommentPageList commentPageList) {
                handleComments(commentPageList);
            }

            public void handleComments(final CommentPageList page) {
                final List dataList = new ArrayList();
                // the first page starts with the note itself and the comment count header
                if(TextUtils.isEmpty(morePage) || morePage.equals("0")) {
                    if(headNote != null) {
                        dataList.add(headNote);
                        dataList.add(headNote.commentCount);
                    }
                    // The placeholder is added only when the first page has no comments. An empty
                    // later page simply adds nothing.
                    if(CollectionUtils.isEmpty(page.getItems())) {
                        EmptyContent content = new EmptyContent(R.mipmap.comment_empty, "暂无评论~");
                        dataList.add(content);
                    }
                }
                if(!CollectionUtils.isEmpty(page.getItems())) {
                    dataList.addAll(page.getItems());
                }

                // Each comment gets this fragment's noteId, so the row can refer back to its note.
                for(Object n : dataList) {
                    if(n instanceof  Comment) {
                        Comment comment = (Comment) n;
                        comment._noteId = noteId;
                    }
                }

                // Wraps the reshaped list but keeps the server's paging. The extra header rows do
                // not change what hasMore or getMorePage report.
                ResponseItems adapterPage = new ResponseItems() {
                    @Override
                    public List getItems() {
                        return dataList;
                    }

                    @Override
                    public boolean hasMore() {
                        return page.hasMore();
                    }

                    @Override
                    public String getMorePage() {
                        return page.getMorePage();
                    }
                };

                NoteDetailFragment.this.onDataLoaded(adapterPage);

                // Index 1 is the count header, because index 0 holds the note. After a new comment
                // is posted, the list therefore jumps to the start of the comments.
                if(scrollToCommentOnLoad) {
                    scrollToItem(1);
                }
            }
        };
        addSubscription(subscriber);
        apiProvider.getService()
                .getFeedbackReplyPageList(noteId, 10, morePage)
                .subscribe(subscriber);
    }

    void reload() {
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the note detail has loaded.
        if(note == null) {
            return;
        }
        Context c = v.getContext();
        // Writing a comment requires login. Otherwise the login flow starts and no comment screen
        // opens.
        if (R.id.commentTxt == v.getId()) {
            if (!LoginHelper.isLoggedIn(c)) {
                LoginHelper.startLogin(c);
            } else {
                CreateNoteCommentActivity_.builder(c)
                        .noteId(noteId)
                        .replyHint("发表回复")
                        .start();
            }
        } else if (R.id.commentIv == v.getId()) {
            scrollToItem(1);
        }
    }

    /**
     * Renders the Integer item that handleComments places after the note as a line giving the
     * comment count.
     */
    public class CommentCountTitleVP extends BaseItemAdapter {

        @Override
        protected BaseViewHolder newInstance(View itemView) {
            return createHolder(itemView);
        }

        @Override
        public int resId() {
            return R.layout.feedback_item_note_detail_cnt_title;
        }

        protected CommentCountHolder createHolder(View v) {
            return new CommentCountHolder(v);
        }

        public class CommentCountHolder extends BaseViewHolder {

            public TextView countTxt;

            public CommentCountHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                this.countTxt = (TextView) findView(R.id.cntTxt);
            }

            @Override
            public void toView(Object data) {
                bindCount((Integer) data);
            }

            public void bindCount(Integer count) {
                countTxt.setText(String.format("共%d个评论", count));
            }

        }
    }

    void addScrollListener() {
        // The anchor is fixed at index 1, so this only finishes scrolls to the count header, which
        // is the only position passed to scrollToItem here.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            int anchorPosition = 1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // finish a scroll that scrollToItem could not complete before layout
                if(scrollOnLayout) {
                    scrollOnLayout = false;
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The anchor's child index is its position minus the first visible position.
                    // For example, with the first visible item at 0 the anchor is child 1, and
                    // scrolling by its top puts it at the top of the list.
                    int dPos = anchorPosition - llm.findFirstVisibleItemPosition();
                    if(dPos >= 0 && dPos < recyclerView.getChildCount()) {
                        View view = recyclerView.getChildAt(dPos);
                        int scroll = view.getTop();
                        recyclerView.scrollBy(0, scroll);
                    }
                }
            }

        });
    }

    /**
     * The load-time scroll request is cleared on every call, so it fires at most once per reload.
     */
    void scrollToItem(int position) {
        scrollToCommentOnLoad = false;
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        try {
            // A position at or above the first visible row is brought in by scrollToPosition,
            // which puts it at the top.
            if (position <= firstItem) {
                recyclerView.scrollToPosition(position);
            } else if (position <= lastItem) {
                int top = recyclerView.getChildAt(position - firstItem).getTop();
                recyclerView.scrollBy(0, top);
            } else {
                // scrollToPosition on a row below the view only brings it to the bottom edge. The
                // flag lets the listener align it to the top on the next scroll callback.
                recyclerView.scrollToPosition(position);
                scrollOnLayout = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads from the note so the new comment appears. The list then scrolls to the count header
     * once the first page arrives.
     */
    public void onEventMainThread(AddCommentEvent event) {
        replyCommentId = 0;
        scrollToCommentOnLoad = true;
        reload();
    }

    /**
     * Updates only the first comment whose id matches, without a network reload. If no comment
     * matches, the list is not touched.
     */
    public void onEventMainThread(AddReplyEvent event) {
        replyCommentId = event.commentId;
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof Comment) {
                    Comment comment = (Comment) item;
                    if (comment.id == event.commentId) {
                        if (comment.feedbackReplies == null) {
                            comment.feedbackReplies = new ArrayList<>();
                        }
                        Reply reply = new Reply();
                        reply.content = event.content;
                        if (event.user != null) {
                            reply.replyUser = event.user;
                        }
                        // The local reply's author carries only the nick from the stored
                        // preferences.
                        reply.user = new Account();
                        reply.user.nick = accountManager.getNick().get();
                        comment.feedbackReplies.add(reply);
                        comment.replyCount++;
                        // Rebinds only the changed row, so the scroll position is kept.
                        recyclerView.getAdapter().notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    public void onEventMainThread(ShareResult result) {
    }
}
