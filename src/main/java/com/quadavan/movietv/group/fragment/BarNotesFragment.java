/*
 * Shows a bar's paged post list under a header view, and gates certain taps on followType.
 * initViews adds the header, requests the bar detail and hooks click listeners. loadPage fetches
 * posts and falls back to an EmptyContent row when there is nothing to show. The detail response
 * sets followType, which the wrapped listeners read on each tap. CreateNoteEvent reloads the list
 * and FollowEvent refetches the detail.
 */
package com.quadavan.movietv.group.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.comment.db.remote.NotePageList;
import com.quadavan.movietv.comment.event.CreateNoteEvent;
import com.quadavan.movietv.comment.support.provider.NoteVP;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.group.activity.BarActivity;
import com.quadavan.movietv.group.db.local.EmptyContent;
import com.quadavan.movietv.group.db.remote.BarDetail;
import com.quadavan.movietv.group.support.provider.EmptyVP;
import com.quadavan.movietv.group.support.widget.BarHeaderLayout;
import com.quadavan.movietv.group.support.widget.BarHeaderView;
import com.quadavan.movietv.user.event.FollowEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class BarNotesFragment extends BaseListFragment {
    ApiProvider apiService;

    long upId;

    BarHeaderView header;

    /**
     * The header must exist before initListeners hooks it.
     */
    void initViews() {
        header = BarHeaderLayout.create(getActivity());
        header.setUpId(upId);
        wrapAdapter.addHeaderView(header);
        loadBarDetail();
        initListeners();
    }

    void initListeners() {
        hookClickListeners(header);
        // Rows are hooked when attached, so rows bound later, after page loads or recycling, also
        // get wrapped. Detach needs no undo because the tag marks a view as already wrapped.
        recyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        hookClickListeners(view);
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {

                    }
                });

    }


    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter adapter) {
        adapter.register(Note.class, new NoteVP());
        // EmptyContent is the placeholder row shown when the list has no posts.
        adapter.register(EmptyContent.class, new EmptyVP());
    }

    @Override
    protected void loadPage(String page) {
        // An empty page token means the first page, sent as "0".
        if (TextUtils.isEmpty(page)) page = "0";
        Subscriber<HttpResponse<NotePageList>> sub = new BaseResponseDataSubscriber<NotePageList>() {
            @Override
            public void onDataResponse(NotePageList notePageList) {
                handleNotePageList(notePageList);
            }

            @Override
            public void onEnd() {
                // Stops the refresh indicator once the request ends.
                refreshLayout.refreshComplete();
            }

            void handleNotePageList(NotePageList notePageList) {
                // An empty result while no items are shown yet gives the placeholder row. An empty
                // later page is passed on as is.
                if (notePageList == null || CollectionUtils.isEmpty(notePageList.getItems())) {
                    if (CollectionUtils.isEmpty(items)) {
                        onDataLoaded(new EmptyContent());
                        return;
                    }
                }
                onDataLoaded(notePageList);
            }
        };
        addSubscription(sub);
        apiService.getService().getPostList(upId, 10, page).subscribe(sub);
    }

    /**
     * A new post was created, so the list is reloaded.
     */
    public void onEventMainThread(CreateNoteEvent event) {
        refresh();
    }

    /**
     * Stays -1 until the bar detail arrives. Wrapped listeners do nothing while it is neither 0
     * nor 1.
     */
    int followType = -1;

    /**
     * Walks the view tree and wraps click listeners on signTxt, zanTxt and rootLayout views. The
     * tag records the listener last installed, so a view whose current listener equals its tag is
     * left as is.
     */
    void hookClickListeners(View child) {
        if (child == null) return;
        if (CollectionUtils.contains(child.getId(), R.id.signTxt, R.id.zanTxt, R.id.rootLayout)) {
            // Only views with a listener and a null or listener tag are touched, so views using
            // tags for other data are skipped.
            if (child.hasOnClickListeners()
                    && (child.getTag() == null || child.getTag() instanceof View.OnClickListener)) {
                // Fallback tag: if reflection fails it stays the Integer 1, which is not a
                // listener, so later passes skip this view.
                Object hookTag = 1;
                // Wrap the existing click listener: followers (1) keep the original action, non-followers (0) get the follow prompt
                try {
                    // View keeps its click listener inside a private ListenerInfo object, read
                    // here by reflection because there is no public getter.
                    Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
                    getListenerInfo.setAccessible(true);
                    Object viewListenerInfo = getListenerInfo.invoke(child);
                    Field fieldOnClickListener = viewListenerInfo.getClass().getField("mOnClickListener");
                    final View.OnClickListener listener = (View.OnClickListener)fieldOnClickListener.get(viewListenerInfo);
                    hookTag = listener;
                    // Equal to the tag means this listener is already the wrapper; otherwise a new
                    // listener was set and gets wrapped.
                    if (listener != child.getTag()) {
                        View.OnClickListener wrapper = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (followType == 1) {
                                    listener.onClick(v);
                                } else if (followType == 0) {
                                    ((BarActivity)getActivity()).showFollowDialog();
                                }
                            }
                        };
                        hookTag = wrapper;
                        child.setOnClickListener(wrapper);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Tagging with the wrapper stops reattached views from being wrapped twice.
                child.setTag(hookTag);
            }
        }
        // Recurse so matching views deep inside a row or the header are found.
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)child;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                hookClickListeners(viewGroup.getChildAt(i));
            }
        }
    }

    void loadBarDetail() {
        Subscriber<HttpResponse<BarDetail>> sub = new BaseResponseDataSubscriber<BarDetail>() {
            @Override
            public void onDataResponse(BarDetail barDetail) {
                handleBarDetail(barDetail);
            }

            public void handleBarDetail(BarDetail barDetail) {
                if (barDetail != null) {
                    // The response may arrive after the fragment has left its activity.
                    if (getActivity() != null) {
                        ((BarActivity)getActivity()).setBarDetail(barDetail);
                    }
                    showBarDetail(barDetail);
                }
            }
        };
        addSubscription(sub);
        apiService.getService().indexHead(upId).subscribe(sub);

    }

    /**
     * Follow state changed, so the detail is refetched to update followType and the header.
     */
    public void onEventMainThread(FollowEvent e) {
       loadBarDetail();
    }

    public void showBarDetail(BarDetail barDetail) {
        if (getActivity() != null) {
            followType = barDetail.followType;
            View btnLeft = getActivity().findViewById(R.id.newCommentIv);
            // The new-post button lives in the activity layout and shows only when followType is
            // 1.
            if (btnLeft != null) btnLeft.setVisibility(followType == 1 ? View.VISIBLE : View.GONE);
            if (header != null) {
                header.bind(barDetail);
            }
        }
    }
}
