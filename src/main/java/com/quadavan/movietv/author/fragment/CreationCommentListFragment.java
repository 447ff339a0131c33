/*
 * Shows one user's notes or video comments as a paged list, chosen by type. loadPage picks the
 * request and a subscriber for that type. Before a page reaches onDataLoaded, the subscriber sets
 * _showYear on each item whose year differs from the one before it, starting from the year of the
 * last item already in items. A page that continues the tail's year therefore gets no mark on its
 * first item. Delete and reply events reload the list through refresh.
 */
package com.quadavan.movietv.author.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.comment.db.remote.NotePageList;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.comment.db.remote.VideoCommentPage;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.comment.event.DeleteItemEvent;
import com.quadavan.movietv.comment.support.provider.TaNoteBigVP;
import com.quadavan.movietv.comment.support.provider.TaVideoCommentVP;
import com.quadavan.movietv.common.api.ApiProvider;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;

import java.util.Calendar;

public class CreationCommentListFragment extends BaseListFragment{

    /**
     * Must be set before loadPage runs; CreationCommentListFragment_ sets it in onCreate.
     */
    ApiProvider serviceProvider;
    /**
     * Whose notes or comments are requested; passed unchanged to both API calls.
     */
    long targetUid;

    // 1: notes, 2: video comments
    int type;

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // Registers a row provider for each item class that a page of either type can hold.
        multiTypeAdapter.register(Note.class, new TaNoteBigVP());
        multiTypeAdapter.register(VideoComment.class, new TaVideoCommentVP());

    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                .a(0, R.drawable.big_divider)
                .a(1, R.drawable.big_divider)
                .a());
    }

    @Override
    protected void loadPage(String nextPage) {
        // Only null becomes the first-page cursor "0"; an empty string is passed on as it is.
        if(null == nextPage){
            nextPage = "0";
        }
        // Type 1 loads notes and type 2 loads video comments. Any other value, including the
        // default 0, sends no request.
        if(1 == type) {
            Subscriber listSubscriber = new ListSubscriber<NotePageList>() {

                @Override
                public void onDataResponse(NotePageList response) {
                    applyNotePage(response);
                }

                // Example: with an empty list, temp is the current year Y. Notes from years Y, Y,
                // Y-1, Y-1 get a mark only on the third note. If the list instead ends in a Note
                // from year Y-1, that third note is not marked either.
                public void applyNotePage(NotePageList response){
                    // 100 is a baseline no realistic createTime year matches. When the list ends
                    // in a non-Note item, the first Note of each year in the page gets _showYear set.
                    int temp = 100;
                    Calendar calendar = Calendar.getInstance();
                    // A null items field skips both the marking and onDataLoaded, so the page is
                    // dropped.
                    if (items != null) {
                        if(items.isEmpty()){
                            temp = calendar.get(Calendar.YEAR);
                        } else if (items.get(items.size() - 1) instanceof Note) { //加载更多前一个会是日记
                            Note note = (Note) items.get(items.size() - 1);
                            // The same Calendar is reused, and each setTimeInMillis overwrites the
                            // previous time. That is why the current-year read in the empty-list
                            // branch is taken before any note time is set.
                            calendar.setTimeInMillis(note.createTime);
                            temp = calendar.get(Calendar.YEAR);
                        }
                        // A null response or item list skips the marking but still reaches
                        // onDataLoaded.
                        if(response != null && response.getItems() != null) {
                            // Each note is compared with the year of the last labelled change.
                            // _showYear is only ever set here, never cleared.
                            for (int i = 0; i < response.getItems().size(); i++) {
                                // Items that are not Notes are skipped and leave temp unchanged.
                                if (response.getItems().get(i) instanceof Note) {
                                    Note note = (Note) response.getItems().get(i);
                                    calendar.setTimeInMillis(note.createTime);
                                    int nowYear = calendar.get(Calendar.YEAR);
                                    if (temp != nowYear) {
                                        note._showYear = nowYear;
                                        temp = nowYear;
                                    }
                                }
                            }
                        }
                        // Called after the marking, so the page is passed on with its _showYear
                        // values already set.
                        onDataLoaded(response);
                    }
                }
            };
            addSubscription(listSubscriber);
            // Asks for 10 notes at the nextPage cursor; the subscriber receives the result.
            serviceProvider.getService().getNoteListByUid(targetUid, 10, nextPage).subscribe(listSubscriber);
        } else if(2 == type){
            Subscriber listSubscriber = new ListSubscriber<VideoCommentPage>() {
                @Override
                public void onDataResponse(VideoCommentPage response) {
                    applyCommentPage(response);
                }

                // Same year marking as applyNotePage, applied to VideoComment items through their
                // createTime.
                public void applyCommentPage(VideoCommentPage response){
                    int temp = 100;
                    Calendar calendar = Calendar.getInstance();
                    if (items != null) {
                        if(items.isEmpty()){
                            temp = calendar.get(Calendar.YEAR);
                        } else if (items.get(items.size() - 1) instanceof VideoComment) {
                            VideoComment note = (VideoComment) items.get(items.size() - 1);
                            calendar.setTimeInMillis(note.createTime);
                            temp = calendar.get(Calendar.YEAR);
                        }
                        if(response != null && response.getItems() != null) {
                            for (int i = 0; i < response.getItems().size(); i++) {
                                if (response.getItems().get(i) instanceof VideoComment) {
                                    VideoComment note = (VideoComment) response.getItems().get(i);
                                    calendar.setTimeInMillis(note.createTime);
                                    int nowYear = calendar.get(Calendar.YEAR);
                                    if (temp != nowYear) {
                                        note._showYear = nowYear;
                                        temp = nowYear;
                                    }
                                }
                            }
                        }
                        // As with notes, reached even when the response is null, but not when
                        // items is null.
                        onDataLoaded(response);
                    }
                }
            };
            addSubscription(listSubscriber);
            // Comments come from getTalkListByUid, also 10 per page.
            serviceProvider.getService().getTalkListByUid(targetUid, 10, nextPage).subscribe(listSubscriber);
        }
    }

    /**
     * A delete reloads the whole list through refresh instead of removing a single row.
     */
    public void onEventMainThread(DeleteItemEvent event){
        refresh();
    }
    /**
     * A new reply also reloads the whole list.
     */
    public void onEventMainThread(AddReplyEvent event){
        refresh();
    }
}
