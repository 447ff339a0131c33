/*
 * Shows a subject's films as a single-column list with dividers and no filter, paging by 15
 * through getNewFilmExpress. The fragment's type is the last request argument, and each item is
 * bound with SubjectFilmListItemViewBinder.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.RecyclerView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.SubjectFilmListItemViewBinder;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import me.drakeet.multitype.MultiTypeAdapter;
import rx.Subscription;

public class SubjectDetailTabListFragment extends SubjectDetailFragment {

    /**
     * Filled from the "type" argument; it stays 0 when that argument is absent.
     */
    int type;

    @Override
    protected void loadPage(String morePage) {
        // The page token morePage goes through unchanged, and each response is handed straight to
        // the base subscriber.
        Subscription subscription = serviceProvider.getService().getNewFilmExpress(15,
                morePage, youjieshuo, youpianyuan, notSee, type)
                .subscribe(new ListSubscriber<SubjectDetailResult>() {
                    @Override
                    public void onDataResponse(SubjectDetailResult response) {
                        super.onDataResponse(response);
                    }

                });
        addSubscription(subscription);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter msga) {
        msga.register(MPItem.class, new SubjectFilmListItemViewBinder());
    }

    @Override
    protected boolean isSpanSizeLookupEnabled() {
        return true;
    }

    @Override
    protected boolean showFilter() {
        return false;
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                        .a(0, R.drawable.divider)
                        .a());
    }
}
