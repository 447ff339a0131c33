/*
 * Shows a subject's films in a three-column grid with no filter, paging by 15 through
 * getNewFilmExpress. The fragment's type goes in as the last argument, so each tab asks for a
 * different slice. fragmentType picks how the item binder is built.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.SubjectFilmItemViewBinder;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import me.drakeet.multitype.MultiTypeAdapter;
import rx.Subscription;

public class SubjectDetailTabFragment extends SubjectDetailFragment {

    /**
     * Read from the arguments, and only compared with 1 in onTypeAdapterCreated.
     */
    int fragmentType;

    int type;

    @Override
    protected void loadPage(String morePage) {
        // Unlike the preview fragment, this sends no header event or count and just hands each
        // page to the base subscriber.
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
        // Every fragmentType except 1 builds the binder with true. For example, 1 gives false and
        // 0 or 2 give true.
        boolean more = fragmentType != 1;
        msga.register(MPItem.class, new SubjectFilmItemViewBinder(more));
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
        // The pixel value for 6.0 pads the left and right edges and is passed to
        // SpacingItemDecoration, doubled in the sixth argument.
        int divider =  DisplayUtils.dipToPx(6.0F);
        recyclerView.setPadding(divider, 0, divider, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(divider, divider, divider, divider , divider, divider * 2, divider, 0, false));
    }
}
