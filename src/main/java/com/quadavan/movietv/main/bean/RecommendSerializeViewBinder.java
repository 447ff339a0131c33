/*
 * Binds the recommendation block for serials: a title, a horizontal list of serial cards and an
 * optional refresh button. Each holder owns a MultiTypeAdapter with
 * RecommendSerializeItemViewBinder registered as version 1. bindData fills that adapter from the
 * block's list. The refresh button fetches a new block from the API while a rotation animation
 * runs, and then swaps the new list into both the bound data and the adapter. The button's tag
 * marks a request in flight and blocks further taps until onEnd.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.SerializeTimelineActivity_;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class RecommendSerializeViewBinder extends BaseBinder<RecommendSerialize, RecommendSerializeViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected RecommendSerializeViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_index_serialize, parent, false);
        return new RecommendSerializeViewBinder.ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<RecommendSerialize> implements View.OnClickListener {
        TextView title = f(R.id.title);
        RecyclerView recyclerView = f(R.id.recyclerView);

        /**
         * Each holder gets its own adapter, so separate blocks never share items.
         */
        MultiTypeAdapter adapter = new MultiTypeAdapter();

        ViewHolder(View itemView) {
            super(itemView);
            adapter.register(RecommendSerializeItem.class, new RecommendSerializeItemViewBinder(1));
            recyclerView.setAdapter(adapter);
            // 2.5dp is used as both the list padding and the base unit of the item spacing, and
            // the vertical values are doubled to 5dp.
            int px = DisplayUtils.dipToPx(2.5f);
            recyclerView.setPadding(px, 0, px, 0);
            recyclerView.addItemDecoration(new SpacingItemDecoration(px, 0, px, 0, px, px * 2, px, px * 2, false));

            title.setOnClickListener(this);
            // viewall and refreshLayout are optional in the layout, so listeners are attached only
            // when they exist.
            View viewall = f(R.id.viewall);
            if (viewall != null) {
                viewall.setOnClickListener(this);
            }
            View refreshLayout = f(R.id.refreshLayout);
            if (refreshLayout != null) {
                refreshLayout.setOnClickListener(this);
            }
        }

        public void bindData(RecommendSerialize serialize) {
            super.bindData(serialize);
            // Copies the items into a new list, so the adapter's list differs from serialize.list,
            // and an empty or null list shows nothing.
            List<Object> datas = new ArrayList<>();
            if (!CollectionUtils.isEmpty(serialize.list)) {
                datas.addAll(serialize.list);
            }
            if (adapter != null) {
                adapter.setItems(datas);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.title:
                case R.id.viewall:
                    SerializeTimelineActivity_.intent(v.getContext()).setSortIndex(0).start();
                    MobclickAgent.onEvent(v.getContext(), "1000_index_recommend_series_all");
                    break;
                case R.id.refreshLayout:
                    // The tag is set here and cleared in onEnd, so a second tap during a request
                    // returns at once.
                    if (v.getTag() != null) {
                        return;
                    }
                    v.setTag(true);
                    MobclickAgent.onEvent(v.getContext(), "1000_index_recommend_series_change");
                    final View refreshIv = f(R.id.refreshImageView);
                    // Spins once every 600ms around the view's centre and repeats without end. It
                    // is started in onStart and stopped in onEnd.
                    final RotateAnimation animation = new RotateAnimation(0,
                            359, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setRepeatMode(Animation.RESTART);
                    animation.setRepeatCount(-1);
                    animation.setDuration(600);
                    if (refreshIv != null) {
                        refreshIv.clearAnimation();
                    }
                    ApiFactory.getInstance(v.getContext()).getService()
                            .getRecommendSerialize(1)
                            .subscribe(new BaseResponseDataSubscriber<RecommendSerialize>() {
                                @Override
                                public void onDataResponse(RecommendSerialize resp) {
                                    if (data != null && recyclerView != null) {
                                        MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
                                        if (adapter != null) {
                                            // Replaces the bound block's list, so a later bindData
                                            // for the same block shows the refreshed items.
                                            data.list = resp.list;
                                            adapter.setItems(data.list);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    if (refreshIv != null) {
                                        refreshIv.startAnimation(animation);
                                    }
                                }

                                @Override
                                public void onEnd() {
                                    super.onEnd();
                                    if (refreshIv != null) {
                                        refreshIv.clearAnimation();
                                    }
                                    v.setTag(null);
                                }
                    });
                    break;
            }
        }

    }
}
