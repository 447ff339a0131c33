/*
 * Shows the paged list of feedback notes. The base list fragment drives loading through loadPage,
 * which asks the feedback list endpoint for 20 notes per page and passes the NotePageList to a
 * ListSubscriber. The adapter draws Note rows with NoteVP and EmptyContent rows with EmptyVP. A
 * CreateNoteEvent on the main thread calls refresh, so the list reloads after a note is created.
 */
package com.quadavan.movietv.feedback.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.comment.event.CreateNoteEvent;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.feedback.entity.NotePageList;
import com.quadavan.movietv.feedback.provider.NoteVP;
import com.quadavan.movietv.group.db.local.EmptyContent;
import com.quadavan.movietv.group.support.provider.EmptyVP;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

public class ListFragment extends BaseListFragment {

    /**
     * Set by ListFragment_ during onCreate; loadPage needs it to be set.
     */
    ApiProvider apiProvider;

    /**
     * Empty hook that ListFragment_.onViewChanged calls once the view exists.
     */
    void onAfterViews(){

    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext()).a(0, R.drawable.divider).a());
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(Note.class, new NoteVP());
        multiTypeAdapter.register(EmptyContent.class, new EmptyVP());
    }

    @Override
    protected void loadPage(String page) {
        // A null or empty page token means the first page, which is sent as "0".
        if(TextUtils.isEmpty(page)) page = "0";
        Subscriber sub = new ListSubscriber<NotePageList>(){};
        // The subscriber is registered with the base fragment before the request subscribes to it.
        addSubscription(sub);
        apiProvider.getService().getFeedbackList(
               20,
                page
        ).subscribe(sub);
    }

    public void onEventMainThread(CreateNoteEvent event) {
        refresh();
    }

}
