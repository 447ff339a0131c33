/*
 * Shows one note (post) with its comments in a paged list and a bottom bar for like, comment and
 * share. `loadPage` with an empty token fetches the note, updates the bar through `showNote`, then
 * loads comment page "0"; that first page is prefixed with the note, its comment count and, when
 * there are no comments, an empty placeholder. Bar clicks are ignored until `note` has loaded. An
 * `AddCommentEvent` reloads the list and scrolls to the count header through the same
 * `refreshPending`/`pendingScroll` scrolling used by `scrollToItem`. An `AddReplyEvent` adds the
 * reply locally to the matching comment row without reloading.
 */
package com.quadavan.movietv.comment.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareResult;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.remote.Comment;
import com.quadavan.movietv.comment.db.remote.CommentPageList;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.comment.db.remote.NoteDetail;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.comment.event.AddCommentEvent;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.support.provider.CommentVP;
import com.quadavan.movietv.comment.support.provider.NoteDetailVP;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.common.image.ShareLinks;
import com.quadavan.movietv.group.db.local.EmptyContent;
import com.quadavan.movietv.group.support.provider.EmptyVP;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.view.OptionListDialog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

/**
 * 主题明细
 */
public class NoteDetailFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Keys every request and is stamped onto each loaded `Comment`.
     */
    long noteId;
    android.widget.TextView commentInput;
    UserPrefs userSession;
    android.widget.TextView zanCountView;
    TextView commentCountView;
    android.view.View zanButton;
    android.view.View commentButton;
    android.view.View shareButton;

    /**
     * Set from the latest note detail; `onClick` does nothing while it is null, and like clicks
     * update it in place.
     */
    Note note;
    boolean pendingScroll;
    /**
     * Raised by `AddCommentEvent` and consumed by the next comment page, which scrolls to the
     * count header.
     */
    boolean refreshPending;
    long pendingReplyId = -1;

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
                // The dialog has a single option, so position 0 is the report entry.
                final String[] items = {"举报"};
                final OptionListDialog dialog = new OptionListDialog(getActivity());
                dialog.setSubmitText("取消");
                dialog.setItems(items, new OptionListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        dialog.cancel();
                        // Ignored until a note and its author have loaded; success only shows a
                        // toast.
                        if (position == 0 && null != note && null != note.user) {
                            Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                                @Override
                                public void onDataResponse(String data) {
                                    onReported(data);
                                }

                                void onReported(String data) {
                                    ToastUtils.showToast("举报成功");
                                }
                            };
                            addSubscription(subscriber);
                            apiProvider.getService().deleteTopic(note.user.id).subscribe(subscriber);
                        }
                    }
                });
                dialog.show();
                return false;
            }
        });
        TextView titleTxt = (TextView) findView(R.id.custom_title_name);
        titleTxt.setText("动态详情");
    }

    /**
     * 绑定初始事件
     */
    void bindViews() {
        zanButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        // Both counts stay hidden until `showNote` shows them for values above zero.
        zanCountView.setVisibility(View.INVISIBLE);
        commentCountView.setVisibility(View.INVISIBLE);
        // Keeps the window from resizing or panning when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        addScrollListener();
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(Integer.class, new ReplyCountAdapter());
        multiTypeAdapter.register(Comment.class, new CommentVP());
        multiTypeAdapter.register(Note.class, new NoteDetailVP());
        multiTypeAdapter.register(EmptyContent.class, new EmptyVP());
    }

    @Override
    public void refresh() {
        // Reset before every refresh, including the `reload()` triggered by `AddCommentEvent`.
        pendingReplyId = -1;
        super.refresh();
    }

    @Override
    protected void loadPage(final String morePage) {
        // Empty means a fresh load starting from the note; otherwise the token is a comment page,
        // with the cached `note` passed along as `headNote`.
        if (TextUtils.isEmpty(morePage)) {
            loadNote();
        } else {
            loadComments(morePage, note);
        }
    }

    /**
     * 加载_note
     */
    void loadNote() {
        Subscriber<HttpResponse<NoteDetail>> subscriber = new ListSubscriber<NoteDetail>() {

            @Override
            public void onDataResponse(NoteDetail data) {
                onNoteDetail(data);
            }

            void onNoteDetail(NoteDetail data) {
                // With no post in the response, neither the note nor its comments are loaded.
                if (null != data && null != data.post) {
                    note = data.post;
                    showNote(data.post);
                    // Comments are fetched only after the note arrives, so the header rows can be
                    // built from it.
                    loadComments("0", note);
                }
            }
        };
        addSubscription(subscriber);
        apiProvider.getService().getNoteDetail(noteId).subscribe(subscriber);
    }

    /**
     * 显示主题贴明细
     */
    void showNote(Note note) {
        // The like count plays its scale animation only when there is something to show; an
        // `isZan` of 1 puts the like button in the activated state.
        if (note.zanCount > 0) {
            zanCountView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zan_scale));
        }
        zanCountView.setVisibility(note.zanCount > 0 ? View.VISIBLE : View.INVISIBLE);
        commentCountView.setVisibility(note.commentCount > 0 ? View.VISIBLE : View.INVISIBLE);
        zanButton.setActivated(note.isZan == 1);
        zanCountView.setText(String.valueOf(note.zanCount));
        commentCountView.setText(String.valueOf(note.commentCount));
    }

    /**
     * 加载评论列表
     */
    void loadComments(final String morePage, final Note headNote) {
        Subscriber<HttpResponse<CommentPageList>> subscriber = new ListSubscriber<CommentPageList>() {

            @Override
            public void onDataResponse(CommentPageList data) {
                onCommentPage(data);
            }

            void onCommentPage(final CommentPageList data) {
                final ArrayList items = new ArrayList();
                // Only the first page (empty token or "0") gets header rows. For example, a first
                // page with 3 comments becomes [note, count, c1, c2, c3], and an empty first page
                // becomes [note, count, placeholder]. Later pages carry only comments.
                if (TextUtils.isEmpty(morePage) || morePage.equals("0")) {
                    if (null != headNote) {
                        items.add(headNote);
                        // The count is dispatched to `ReplyCountAdapter` through the `Integer`
                        // registration, and it lands at position 1, the target of
                        // `scrollToItem(1)`.
                        items.add(headNote.commentCount);
                    }

                    if (CollectionUtils.isEmpty(data.getItems())) {
                        items.add(new EmptyContent(R.mipmap.comment_empty, "暂无评论~"));
                    }
                }

                if (!CollectionUtils.isEmpty(data.getItems())) {
                    items.addAll(data.getItems());
                }

                //绑定列表_note id
                for (Object object:items) {
                    if (object instanceof Comment) {
                        ((Comment)object)._noteId = noteId;
                    }
                }

                // The header rows are added here, but paging state is taken unchanged from the
                // server page, so the next `loadPage` receives the server's token.
                onDataLoaded(new ResponseItems() {
                    @Override
                    public List getItems() {
                        return items;
                    }

                    @Override
                    public boolean hasMore() {
                        return data.hasMore();
                    }

                    @Override
                    public String getMorePage() {
                        return data.getMorePage();
                    }
                });

                if (refreshPending) {
                    // Only the first comment page after an add-comment event scrolls, because
                    // `scrollToItem` clears the flag.
                    scrollToItem(1);
                }
            }
        };
        addSubscription(subscriber);
        // Requests 10 comments per page.
        apiProvider.getService().getCommentPageList(noteId, 10, morePage)
                .subscribe(subscriber);
    }

    void reload() {
        refresh();
    }

    @Override
    public void onClick(final View v) {
        if (note != null) {
            if (R.id.commentTxt == v.getId()) {
                CommentNavigator.getInstance().openNoteComment(getContext(), noteId, "发表评论");
            } else if (R.id.commentIv == v.getId()) {
                // Jumps to the comment-count row at position 1.
                scrollToItem(1);
            } else if (R.id.zanIv == v.getId()) {
                // Disabled until `onEnd` re-enables it, so a second tap cannot send another
                // request while one is pending.
                v.setEnabled(false);
                Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                    @Override
                    public void onDataResponse(String data) {
                        onZanSuccess(data);
                    }

                    @Override
                    public void onEnd() {
                        v.setEnabled(true);
                    }

                    void onZanSuccess(String data) {
                        // Toggles locally only after the server accepts. For example, `isZan` 0
                        // with a count of 4 becomes 1 and 5; unliking from 5 gives 0 and 4; the
                        // count never drops below 0.
                        if (note.isZan == 0) {
                            note.zanCount++;
                        } else if (note.zanCount > 0) {
                            note.zanCount--;
                        }
                        note.isZan = note.isZan ^ 1;

                        showNote(note);
                        zanButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zan_scale));
                    }
                };
                addSubscription(subscriber);
                // Sends the toggled state: 1 when the note is not yet liked, 0 when it is.
                apiProvider.getService().zanPost(noteId, note.isZan ^ 1).subscribe(subscriber);
            } else if (R.id.shareIv == v.getId() && null != note) {
                ShareBase shareBase = new ShareBase();
                shareBase.url = ShareLinks.getBbsPostUrl(note.id);
                // Without `extend`, only the share URL is set.
                if (null != note.extend) {

                    // Builds the title as "【nick】text", or just the text when there is no user;
                    // `String.valueOf` turns a null nick or text into "null".
                    shareBase.title = String.format("%s%s",
                            null != note.user ? String.format("【%s】", String.valueOf(note.user.nick)) : "", String.valueOf(note.extend.text));
                    if (!CollectionUtils.isEmpty(note.extend.pics)) {
                        // The first picture, if any, becomes the share cover.
                        shareBase.cover = note.extend.pics.get(0);
                    }
                    shareBase.content = String.format("搜片源、看解说，快上5分钟看剧平台-%s", getString(R.string.app_name));
                }
                ShareLinks.share(shareBase);
            }
        }
    }

    ApiProvider apiProvider;

    /**
     * 添加滚动监听器
     */
    void addScrollListener() {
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
        // Uses the same three cases as in `NoteCommentDetailFragment`. The try/catch means a
        // failed lookup, such as an out-of-range child, is printed instead of crashing the click
        // or load callback.
        refreshPending = false;
        LinearLayoutManager mLinearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        try {
            if (position <= firstItem) {
                recyclerView.scrollToPosition(position);
            } else if (position <= lastItem) {
                int top = recyclerView.getChildAt(position - firstItem).getTop();
                recyclerView.scrollBy(0, top);
            } else {
                recyclerView.scrollToPosition(position);
                pendingScroll = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加评论事件
     */
    public void onEventMainThread(AddCommentEvent event) {
        // Raises `refreshPending` before reloading so the first comment page of the reload scrolls
        // to the count header.
        pendingReplyId = 0;
        refreshPending = true;
        reload();
    }

    public void onEventMainThread(AddReplyEvent event) {
        // Updates only the first `Comment` row whose id matches the event's comment. It appends a
        // locally built `Reply`, bumps `replyCount` and redraws that single row; if no row
        // matches, the list is left as is.
        pendingReplyId = event.commentId;

        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof Comment) {
                    Comment comment = (Comment) obj;
                    if (comment.id == event.commentId) {
                        if (null == comment.postReplies) {
                            comment.postReplies = new ArrayList<>();
                        }
                        Reply reply = new Reply();
                        reply.content = event.content;
                        if (null != event.user) {
                            // The replied-to user is copied only when the event carries one.
                            reply.replyUser = event.user;
                        }
                        reply.user = new Account();
                        // The author shown for the new reply is the current user's nick from
                        // `userSession`.
                        reply.user.nick = userSession.getNick().get();
                        comment.postReplies.add(reply);
                        comment.replyCount++;
                        // Redraws only the row at the matched index `i`.
                        recyclerView.getAdapter().notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    public void onEventMainThread(ShareResult result) {
    }

    /**
     * Renders the `Integer` comment count placed after the note on the first page.
     */
    public class ReplyCountAdapter extends BaseItemAdapter {

        @Override
        protected BaseViewHolder newInstance(View view) {
            return createHolder(view);
        }

        @Override
        public int resId() {
            return R.layout.group_item_note_detail_cnt_title;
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
                // Shows the count in the text "共N个评论"; for example, 0 gives "共0个评论".
                countText.setText(String.format("共%d个评论", data));
            }
        }
    }

}
