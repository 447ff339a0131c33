/*
 * Lists the newest resources, with a filter popup and a sort popup, driven by a YgpListVM.
 * configureRecyclerView attaches observers for the list, the filter options and a reload trigger,
 * then resets the filter. Filter data rebuilds both popups; picking an option calls the view
 * model; a reload signal calls refresh, which leads to loadPage and loadNewest. PyNewListFragment_
 * binds the three labels and makes clicks on the filter and sort labels open the popups.
 */
package com.quadavan.movietv.main.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.item.NewestResourceBinder;
import com.quadavan.movietv.main.bean.RecommendSerializeItemDateViewBinder;
import com.quadavan.movietv.main.db.local.PyFliter;
import com.quadavan.movietv.main.db.remote.NewestResourceList;
import com.quadavan.movietv.main.framework.vm.YgpListVM;

import me.drakeet.multitype.MultiTypeAdapter;

public class PyNewListFragment extends BaseListFragment {

    /**
     * Bound from the layout by PyNewListFragment_ and cleared in its onDestroyView.
     */
    TextView countText;
    TextView filterText;
    TextView sortText;

    YgpListVM viewModel;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        // Vertical divider drawn between rows with the divider drawable.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(divider);

        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        ((TextView) findView(R.id.custom_title_name)).setText("最新资源");

        // The view model is scoped to this fragment, so the observers below and the popup
        // selections share one instance.
        viewModel = ViewModelProviders.of(this).get(YgpListVM.class);

        viewModel.getNewestList().observe(this, new Observer<NewestResourceList>() {

            @Override
            public void onChanged(@Nullable NewestResourceList result) {
                // Item count shown in the header, with a null item list counted as 0; for example,
                // 12 items give 共12部影片.
                countText.setText(String.format("共%d部影片",
                        result.getItems()==null? 0: result.getItems().size()));
                onDataLoaded(result);
            }
        });

        viewModel.getFilter().observe(this, new Observer<PyFliter>() {

            @Override
            public void onChanged(@Nullable PyFliter pyFliter) {
                buildPopups(pyFliter);
            }
        });

        viewModel.getReloadTrigger().observe(this, new Observer<String>() {

            @Override
            public void onChanged(@Nullable String s) {
                // A reload signal from the view model runs the list load again through refresh.
                refresh();
            }
        });

        // resetFilter() runs after the three observers are attached, so their handlers are in place when
        // it runs.
        viewModel.resetFilter();
    }

    @Override
    protected boolean isFooterEnabled() {
        return false;
    }

    @Override
    protected void loadPage(String morePage) {
        // Every call, first load or refresh, asks the view model for the newest list.
        viewModel.loadNewest();
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        // Strings are shown as date rows and NewestResource entries as resource rows, so the list
        // can mix both types.
        multiTypeAdapter.register(String.class, new RecommendSerializeItemDateViewBinder());
        multiTypeAdapter.register(NewestResourceList.NewestResource.class, new NewestResourceBinder());
    }

    /**
     * Replaced each time the filter data changes; showFilterPopup and showSortPopup need
     * buildPopups to have run first.
     */
    PopupWindow filterPopup, sortPopup;
    /**
     * Builds the filter popup and the sort popup with the same steps, one radio button per option
     * in its array. Each button's id is its array index, so the checked-change listener can find
     * the button from the id it receives. The button's tag carries the PyFliter.Item that is
     * passed to the view model.
     */
    void buildPopups(PyFliter pyFliter){
        {
            RadioGroup layout = (RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout.py_layout_filter, null);
            PopupWindow mPopupWindow = new PopupWindow(
                    layout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            // An empty bitmap drawable gives the popup a background that draws nothing.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            filterPopup = mPopupWindow;

            for (int i = 0; i < pyFliter.filters.length; i++) {
                RadioButton child = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.py_item_filter, layout, false);
                PyFliter.Item item = pyFliter.filters[i];
                child.setId(i);
                // The initial checked state comes from the item. The group listener is attached
                // after the loop, so these preset selections do not call selectFilter.
                child.setChecked(item.isSelected);
                child.setText(item.name);
                child.setTag(item);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking any option closes the popup, including the one already
                        // selected.
                        filterPopup.dismiss();
                    }
                });
                layout.addView(child, i);
            }
            layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    RadioButton child = radioGroup.findViewById(i);
                    // Only a newly checked button updates the label and the view model's filter.
                    if(child.isChecked()){
                        filterText.setText(child.getText());
                        viewModel.selectFilter((PyFliter.Item)child.getTag());
                    }
                }
            });
        }

        {
            RadioGroup layout = (RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout.py_layout_filter, null);
            PopupWindow mPopupWindow = new PopupWindow(
                    layout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            sortPopup = mPopupWindow;

            for (int i = 0; i < pyFliter.sorts.length; i++) {
                PyFliter.Item item = pyFliter.sorts[i];
                RadioButton child = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.py_item_filter, layout, false);
                child.setId(i);
                child.setChecked(item.isSelected);
                child.setText(item.name);
                child.setTag(item);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortPopup.dismiss();
                    }
                });
                layout.addView(child, i);
            }
            // Same as the filter group, except that a choice updates sortText and calls
            // selectSort.
            layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    RadioButton child = radioGroup.findViewById(i);
                    if(child.isChecked()){
                        sortText.setText(child.getText());
                        viewModel.selectSort((PyFliter.Item)child.getTag());
                    }
                }
            });
        }
    }

    void showFilterPopup(View v){
        // Showing is skipped while the popup is already open, so repeated taps do not open it
        // again.
        if(!filterPopup.isShowing()){
            filterPopup.showAsDropDown(v);
        }
    }

    void showSortPopup(View v){
        if(!sortPopup.isShowing()){
            sortPopup.showAsDropDown(v);
        }
    }
}
