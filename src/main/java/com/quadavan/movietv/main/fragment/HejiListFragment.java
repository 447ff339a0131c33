/*
 * Shows a paged three-column grid of MPItem entries drawn by CollectionBinder. loadPage requests
 * 15 items per page using the filter fields inherited from SubjectDetailFragment. On the first
 * page it also fills the count label and posts a ShowHeadSubjectInfoEvent carrying the cover, name
 * and synopsis for the header.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.main.event.ShowHeadSubjectInfoEvent;
import com.quadavan.movietv.main.item.CollectionBinder;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.MultiTypeAdapter;

/** 合集下的所有视频 */
public class HejiListFragment extends SubjectDetailFragment {
    @Override
    protected void loadPage(final String morePage) {
        // Each request passes the current morePage cursor with the inherited youjieshuo,
        // youpianyuan and notSee filters, and the subscription is tracked through addSubscription.
        addSubscription(serviceProvider.getService().getNewFilmExpress(15, morePage, youjieshuo, youpianyuan, notSee, 0)
                .subscribe(new ListSubscriber() {
                    public void onDataResponse(Object data) {
                        this.handleResponse((SubjectDetailResult) data);
                    }

                    public void handleResponse(SubjectDetailResult data) {
                        // Only a first-page response, where morePage is empty, updates the count
                        // and header; for example, articleCount 42 shows 共42部. Later pages skip
                        // this step.
                        if (data != null && TextUtils.isEmpty(morePage)) {
                            countView.setText(String.format("共%d部", data.articleCount));
                            EventBus.getDefault().post(new ShowHeadSubjectInfoEvent(data.cover, data.name, data.synopsis));
                        }
                        // ListSubscriber's own onDataResponse receives the data in every case,
                        // after the header step.
                        super.onDataResponse(data);
                    }
                }));
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MPItem.class, new CollectionBinder());
    }

    @Override
    protected boolean isSpanSizeLookupEnabled() {
        return true;
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // 6 dp converted to pixels sets the side padding and the decoration gaps, one of which is
        // doubled.
        int spacing = DisplayUtils.dipToPx(6.0F);
        recyclerView.setPadding(spacing, 0, spacing, 0);
        GridLayoutManager layoutManager = new GridLayoutManager(
                recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing, spacing, spacing, spacing, spacing * 2, spacing, 0, false));
    }
}
