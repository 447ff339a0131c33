/*
 * Shows the articles of one feature, with an optional filter header. loadPage asks for 20 articles
 * of featureId starting at morePage, sending three 0/1 filter flags, and updates the count text.
 * On the first page it also posts a ShowHeadSubjectInfoEvent carrying cover, name and synopsis.
 * configureAdapter adds a header with the count and a filter button when showFilter returns true.
 * The filter popup writes the flags and calls refresh, so the list reloads with them. The item
 * decoration is kept so removeDecoration can take it off when the view is destroyed.
 */
package com.quadavan.movietv.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.common.api.ApiService;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MPItemViewBinder;
import com.quadavan.movietv.main.event.ShowHeadSubjectInfoEvent;
import com.quadavan.movietv.main.resp.SubjectDetailResult;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;

public class SubjectDetailFragment extends BaseListFragment {
    ApiProvider serviceProvider;
    /**
     * Read from the "featureId" argument by SubjectDetailFragment_.
     */
    long featureId;
    // Filter flags sent with the request, 1 = enabled
    int youjieshuo = 0;
    int youpianyuan = 0;
    int notSee = 0;

    /**
     * Header views; they are assigned only in configureAdapter when showFilter returns true.
     */
    TextView countView, filterView;

    /**
     * Kept so removeDecoration can remove exactly the instance that configureRecyclerView added.
     */
    RecyclerView.ItemDecoration itemDecoration;

    @Override
    protected void loadPage(String morePage) {
        ApiService apiService = serviceProvider.getService();
        Subscription s = apiService.getArticleByFeature(featureId, 20, morePage, youjieshuo, youpianyuan, notSee).subscribe(new ListSubscriber() {
            @Override
            public void onDataResponse(Object o) {
                handleResult((SubjectDetailResult) o);
            }

            public void handleResult(SubjectDetailResult subjectDetailResult) {
                if (subjectDetailResult != null) {
                    // For example, articleCount 12 shows as "共12部".
                    countView.setText(String.format("共%d部", subjectDetailResult.articleCount));
                    // An empty morePage means the first page (initial load or refresh), so the
                    // header event is posted once per load and not for later pages.
                    if (TextUtils.isEmpty(morePage)) {
                        EventBus.getDefault().post(new ShowHeadSubjectInfoEvent(subjectDetailResult.cover, subjectDetailResult.name, subjectDetailResult.synopsis));
                    }
                }
                // Hands the result, null included, to the base ListSubscriber handling, which
                // fills the list.
                super.onDataResponse(subjectDetailResult);
            }
        });
        addSubscription(s);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MPItem.class, new MPItemViewBinder());
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        itemDecoration = com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                .a(0, R.drawable.divider)
                .a(R.drawable.divider)
                .a();
        // The decoration is added after super.configureRecyclerView, so it sits on top of whatever
        // the base class set up.
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void configureAdapter(WrapAdapter wrapAdapter) {
        super.configureAdapter(wrapAdapter);
        if (showFilter()) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.main_item_zhuanti_shaixuan, recyclerView, false);
            countView = (TextView) root.findViewById(R.id.countTv);
            filterView = (TextView) root.findViewById(R.id.shaixuanTv);
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterPopup(v);
                }
            });
            // Starts at zero until the first response sets the real count.
            countView.setText(String.format("共%d部", 0));
            wrapAdapter.addHeaderView(root);
        }
    }

    /**
     * Subclasses return false to leave out the header; countView and filterView then stay null.
     */
    protected boolean showFilter() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super.onDestroyView, while recyclerView may still be set.
        removeDecoration();
    }

    public void removeDecoration() {
        // Both checks cover a decoration that was never created and a list view that is gone.
        if (itemDecoration != null && recyclerView != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
    }

    void showFilterPopup(View anchor) {
        // Inflated without a parent because the PopupWindow hosts it.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.main_layout_find_shaixuan_select, null);
        PopupWindow mPopupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, is set so that touches outside can dismiss the
        // popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(anchor);
        final CheckBox youjieshuoCtv = (CheckBox) popupView.findViewById(R.id.youjieshuoCtv);
        final CheckBox youpianyuanCtv = (CheckBox) popupView.findViewById(R.id.youpianyuanCtv);
        final CheckBox notSeeCtv = (CheckBox) popupView.findViewById(R.id.notSeeCtv);
        TextView submitTv = (TextView) popupView.findViewById(R.id.submitTv);
        // The checkboxes show the current flags, so reopening the popup reflects the last
        // submitted choice.
        youjieshuoCtv.setChecked(youjieshuo == 1);
        youpianyuanCtv.setChecked(youpianyuan == 1);
        notSeeCtv.setChecked(notSee == 1);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags change only on submit; a popup closed by an outside touch leaves them
                // as they were.
                youjieshuo = youjieshuoCtv.isChecked() ? 1 : 0;
                youpianyuan = youpianyuanCtv.isChecked() ? 1 : 0;
                notSee = notSeeCtv.isChecked() ? 1 : 0;
                // refresh reloads the list, and the next loadPage sends the new flags.
                refresh();
                mPopupWindow.dismiss();
            }
        });
    }
}
