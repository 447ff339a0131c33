/*
 * Shows a search result as a list of categories with a type selector and sort and filter popups.
 * The constructor takes the type 1 category out as the header and keeps the rest for the
 * RecyclerView. A subclass must assign recyclerView, sortTv, filterTv and typeGroup before calling
 * setupRecyclerView. Radio selections are matched to header items and sent to itemClickListener.
 * Both popups edit one shared FindPianFilter, send it to filterClickListener and log analytics
 * events through MobclickAgent.
 */
package com.quadavan.movietv.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DensityUtils;
import com.quadavan.library.util.NumberUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.FindPianFilter;
import com.quadavan.movietv.main.bean.VideoInfoCategory;
import com.quadavan.movietv.main.bean.VideoInfoCategoryViewBinder;
import com.quadavan.movietv.main.resp.SearchItemsResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoCategoryView extends LinearLayout {
    RecyclerView recyclerView;
    TextView sortTv, filterTv;
    RadioGroup typeGroup;
    VideoInfoCategory headerCategory;
    SearchItemsResult result;
    FindPianFilter filter;

    VideoInfoCategoryViewBinder.OnItemClickListener itemClickListener;
    VideoInfoCategoryViewBinder.OnItemFilterClickListener filterClickListener;
    public VideoCategoryView(Context context, SearchItemsResult result, VideoInfoCategoryViewBinder.OnItemClickListener itemClickListener, VideoInfoCategoryViewBinder.OnItemFilterClickListener filterClickListener) {
        super(context);
        // The categories are copied into a new result so the header can be left out of the list;
        // result itself must be non-null, while a null list gives an empty one.
        SearchItemsResult result1 = new SearchItemsResult();
        result1.list = new ArrayList<>();
        if (result.list != null) {
            for (VideoInfoCategory vc : result.list){
                // If several categories have type 1, the last one becomes the header and none of
                // them reach the list.
                if(vc.type == 1){
                    headerCategory = vc;
                } else {
                    result1.list.add(vc);
                }
            }
        }
        this.result = result1;
        filter = new FindPianFilter();
        this.itemClickListener = itemClickListener;
        this.filterClickListener = filterClickListener;
    }

    void setupRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(false);
        // The anonymous ColorDrawable exists only to report an 8 dp intrinsic height, since a
        // plain ColorDrawable reports none.
        recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(getContext()).a(0, new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public int getIntrinsicHeight() {
                return DensityUtils.dipToPx(8);
            }
        }).a());
        // The adapter holds result.list itself, so a later change to that list needs an adapter
        // notify call before it appears.
        MultiTypeAdapter adapter = new MultiTypeAdapter(result.list);
        adapter.register(VideoInfoCategory.class, new VideoInfoCategoryViewBinder(itemClickListener));
        recyclerView.setAdapter(adapter);

        // The type listener is bound here, so typeGroup must already be set when setupRecyclerView
        // runs.
        bindTypeListener();
    }

    void bindTypeListener(){
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // Buttons are matched to header items by their visible text against each item's
                // name. Only the first match is reported, and nothing is reported when there is no
                // header or it has no items.
                if(headerCategory != null&&!CollectionUtils.isEmpty(headerCategory.items)){
                    for(VideoInfoCategory.VideoInfoItem vii:headerCategory.items){
                        if(radioButton.getText().toString().equals(vii.name)){
                            // headerCategory.type is always 1 here, since only type 1 categories
                            // become the header.
                            itemClickListener.onItemClick(headerCategory.type, vii.value, vii.values);
                            break;
                        }
                    }
                }

            }
        });
    }

    void showSortPopup(final TextView acthor){
        // The anchor stays selected while the popup is open and is cleared by the dismiss
        // listener.
        acthor.setSelected(true);
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.main_layout_find_select, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(acthor);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                acthor.setSelected(false);
            }
        });

        for (int i = 0; i < ((ViewGroup) popupView).getChildCount(); i++) {
            View child = ((ViewGroup) popupView).getChildAt(i);
            if (child instanceof TextView) {
                // Each TextView child of the popup's root must carry a tag holding its sort code;
                // the child whose code equals filter.sort is shown selected, e.g. tag "2" when
                // filter.sort is 2.
                child.setSelected(NumberUtils.parseIntOrDefault(child.getTag().toString()) == filter.sort);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if(filter != null){
                            int sort = NumberUtils.parseIntOrDefault(view.getTag().toString());
                            // The chosen code is kept in the shared filter, and its label replaces
                            // the anchor's text before the listener is notified.
                            filter.sort = sort;
                            acthor.setText(((TextView)view).getText());
                            mPopupWindow.dismiss();
                            filterClickListener.onItemClick(filter);
                            // Codes 2 and 1 log their own events; every other code logs the update
                            // event.
                            if(sort == 2){
                                MobclickAgent.onEvent(view.getContext(), "1006_find_order_score");
                            } else if(sort == 1){
                                MobclickAgent.onEvent(view.getContext(), "1006_find_order_show");
                            } else {
                                MobclickAgent.onEvent(view.getContext(), "1006_find_order_update");
                            }
                        }
                    }
                });
            }
        }
    }

    void showFilterPopup(final View acthor){
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.main_layout_find_shaixuan_select, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(acthor);

        final CheckBox youjieshuoCtv = (CheckBox) popupView.findViewById(R.id.youjieshuoCtv);
        final CheckBox youpianyuanCtv = (CheckBox) popupView.findViewById(R.id.youpianyuanCtv);
        CheckBox notSeeCtv = (CheckBox) popupView.findViewById(R.id.notSeeCtv);
        TextView submitTv = (TextView) popupView.findViewById(R.id.submitTv);

        // The third checkbox is hidden, so only the two flags below can change.
        notSeeCtv.setVisibility(GONE);
        // Flags use 1 for on and 0 for off; the boxes start from the filter's current values, so
        // reopening the popup shows the earlier choices.
        youjieshuoCtv.setChecked(filter.isCommentary == 1);
        youpianyuanCtv.setChecked(filter.isSource == 1);

        submitTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filter != null){
                    filter.isCommentary = youjieshuoCtv.isChecked() ? 1 : 0;
                    filter.isSource = youpianyuanCtv.isChecked() ? 1 : 0;
                    mPopupWindow.dismiss();
                    // The same filter object is sent each time, so the listener sees the last sort
                    // choice together with these flags.
                    filterClickListener.onItemClick(filter);

                    if(filter.isCommentary == 1){
                        MobclickAgent.onEvent(v.getContext(), "1006_find_filter_commentary");
                    }

                    if(filter.isSource == 1){
                        MobclickAgent.onEvent(v.getContext(), "1006_find_filter_source");
                    }
                }
            }
        });
    }
}
