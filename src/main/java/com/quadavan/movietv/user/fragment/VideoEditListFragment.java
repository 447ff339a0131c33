/*
 * Editable list of videos. Mode 1 pages through myPlay and deletes with delPlay; any other mode
 * uses myFavorite and delFavorite. VideoEditProvider draws each MainVideoItem, and its checkbox
 * callback writes the item's _select flag, which selectAll, deleteSelected and updateSelectCount
 * read. toggleEditMode shows or hides the edit bar and switches the provider's editable state, and
 * the selection label is recounted after each page loads.
 */
package com.quadavan.movietv.user.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.net.response.BaseResponseSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.resp.MainVideoList;
import com.quadavan.movietv.user.provider.VideoEditProvider;
import com.quadavan.movietv.user.provider.VideoEditViewHolder;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;

public class VideoEditListFragment extends BaseListFragment {

    ApiProvider apiProvider;

    ViewGroup editBarLayout;

    TextView titleView;

    int mode;

    TextView selectCountView;

    VideoEditProvider editProvider;

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
        RecyclerView.ItemDecoration itemDecoration =
                com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                        .a(0, R.drawable.divider)
                        .a();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        editProvider = new VideoEditProvider();
        editProvider.setCheckCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item comes from the row's tag, not the adapter position, and rows without a
                // tag are ignored.
                VideoEditViewHolder h = (VideoEditViewHolder) recyclerView.findContainingViewHolder(view);
                final Object tag = h.itemView.getTag();
                if (tag != null) {
                    MainVideoItem item = (MainVideoItem) tag;
                    // The flag follows the checkbox state after the click, and then the label is
                    // recounted.
                    item._select = ((CheckBox) view).isChecked();
                    updateSelectCount();
                }
            }
        });
        multiTypeAdapter.register(MainVideoItem.class, editProvider);
    }

    @Override
    protected void loadPage(String morePage) {
        Observable<HttpResponse<MainVideoList>> observable = null;
        if (mode == 1) {
            // Pages of 20, with morePage passed through as the next-page marker.
            observable = apiProvider.getService().myPlay(20, morePage);
        } else {
            observable = apiProvider.getService().myFavorite(20, morePage);
        }
        addSubscription(observable.subscribe(new ListSubscriber<MainVideoList>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Recounted after each load completes, since new rows have joined items.
                updateSelectCount();
            }
        }));
    }

    void selectAll() {
        if (editProvider != null) {
            if (items != null) {
                for (final Object item : items) {
                    if (item instanceof MainVideoItem) {
                        ((MainVideoItem) item)._select = true;
                    }
                }
                // The label uses items.size(), which counts every entry in the list;
                // notifyDataSetChanged then redraws every row so the checkboxes show the new
                // flags.
                selectCountView.setText(String.format("已选(%s)", items.size()));
            }
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    void deleteSelected() {
        // Comma separated ids of the selected videos.
        StringBuilder buffer = new StringBuilder();
        if (items != null) {
            for (final Object item : items) {
                if (item instanceof MainVideoItem) {
                    MainVideoItem video = (MainVideoItem) item;
                    if (video._select) {
                        // Example: selected ids 3 and 7 give "3,7", because a comma goes before
                        // every id except the first.
                        if (buffer.length() > 0) {
                            buffer.append(",");
                        }
                        buffer.append(video.id);
                    }
                }
            }
        }
        if (buffer.length() == 0) {
            // With nothing selected, a toast is shown and no request is made.
            ToastUtils.showToast("请选择删除的视频记录");
        } else {
            Observable observable = null;
            if (mode == 1) {
                observable = apiProvider.getService().delPlay(buffer.toString());
            } else {
                observable = apiProvider.getService().delFavorite(buffer.toString());
            }
            addSubscription(observable.subscribe(new BaseResponseSubscriber() {
                @Override
                public void onNext(Object o) {
                    // A successful delete reloads the list through refresh.
                    refresh();
                }
            }));
        }
    }

    void updateSelectCount() {
        if (items != null) {
            int count = 0;
            for (final Object item : items) {
                if (item instanceof MainVideoItem && ((MainVideoItem) item)._select) {
                    count++;
                }
            }
            // With nothing selected the label reads 全选; otherwise it reads 已选 with the count, for
            // example 已选(2).
            if (count == 0) {
                selectCountView.setText("全选");
            } else {
                selectCountView.setText(String.format("已选(%s)", count));
            }
        }
    }

    public boolean toggleEditMode() {
        // Flips between VISIBLE and GONE, and an INVISIBLE bar becomes VISIBLE.
        editBarLayout.setVisibility(editBarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (editProvider != null) {
            editProvider.toggleEditable();
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Returns true when the edit bar is shown after the toggle.
        return editBarLayout.getVisibility() == View.VISIBLE;
    }

}
