/*
 * Shows a subject's films as a three-column grid. Each page asks getNewFilmExpress for 15 items,
 * passing the fragment's youjieshuo, youpianyuan and notSee values and a fixed 0 as the last
 * argument. On the first page it also fills the count label and posts the subject's cover, name
 * and synopsis on the default EventBus. Only after that does the base subscriber take the page.
 */
package com.quadavan.movietv.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.SubjectFilmItemViewBinder;
import com.quadavan.movietv.main.event.ShowHeadSubjectInfoEvent;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.MultiTypeAdapter;
import rx.Subscription;

public class SubjectDetailPreviewFragment extends SubjectDetailFragment {

    @Override
    protected void loadPage(final String morePage) {
        Subscription subscription = serviceProvider.getService().getNewFilmExpress(15,
                morePage, youjieshuo, youpianyuan, notSee, 0)
                .subscribe(new ListSubscriber<SubjectDetailResult>() {
                    @Override
                    public void onDataResponse(SubjectDetailResult response) {
                        // An empty or null morePage marks the first page, so the count and header
                        // event are sent once per refresh and not for each later page.
                        if (response != null && TextUtils.isEmpty(morePage)) {
                            countView.setText(String.format("共%d部", response.articleCount));
                            EventBus.getDefault().post(new ShowHeadSubjectInfoEvent(response.cover, response.name, response.synopsis));
                        }
                        // Runs after the header work, so the page is handed on even when response
                        // is null.
                        super.onDataResponse(response);
                    }

                });
        addSubscription(subscription);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter msga) {
        msga.register(MPItem.class, new SubjectFilmItemViewBinder());
    }

    @Override
    protected boolean isSpanSizeLookupEnabled() {
        return true;
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        // The same pixel value pads the list's left and right edges and feeds most spacing
        // arguments, with the sixth doubled. For example, 12 pixels gives 24 there.
        int divider =  DisplayUtils.dipToPx(6.0F);
        recyclerView.setPadding(divider, 0, divider, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(divider, divider, divider, divider , divider, divider * 2, divider, 0, false));
    }
}
