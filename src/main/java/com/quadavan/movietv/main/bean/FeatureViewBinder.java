/*
 * Shows a recommendation section: a title, a two-column grid of video items and a refresh control
 * that swaps in a new batch from the server. Subclasses change behaviour by overriding onClick,
 * refreshData, event, drawOffset and showDividers; the holder calls these hooks instead of doing
 * the work itself. Refreshed lists are written back into the Feature, so a later rebind shows the
 * new batch. A tag on the refresh view marks a request in flight and blocks repeated taps until it
 * ends.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.VideoByTagActivity_;
import com.quadavan.movietv.main.resp.RecommendRankListResult;
import com.quadavan.movietv.main.view.ItemSpacingDecoration;
import com.quadavan.movietv.main.view.VideoDividerHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;
import rx.Observable;

public class FeatureViewBinder extends BaseBinder<Feature, FeatureViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected FeatureViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_feature_item, parent, false);
        return new FeatureViewBinder.ViewHolder(root);
    }

    /**
     * Runs for title taps; an id of -1 skips both the navigation and the event.
     */
    protected void onClick(View view, Feature feature) {
        if (feature.id != -1) {
            VideoByTagActivity_
                    .intentBuilder(view.getContext())
                    .setTitle(feature.name)
                    .setFeatureId(feature.id)
                    .start();
            // sort is zero-based, so sort 0 reports index_recommend_more_1.
            MobclickAgent.onEvent(BaseApplication.appContext, "index_recommend_more_" + (feature.sort + 1));
        }
    }

    protected boolean drawOffset() {
        return true;
    }

    /**
     * Any failure, such as null commentaries or a position outside the list, is swallowed and
     * gives null.
     */
    protected String event(Feature feature, int position) {
        String ev = null;
        try {
            ev = feature.commentaries.get(position)._event;
        } catch (Exception e) {

        }
        return ev;
    }

    /**
     * The endpoint is keyed by the feature's id and must emit a RecommendRankListResult, as the
     * holder's subscriber expects.
     */
    protected Observable refreshData(View view, Feature feature) {
        return ApiFactory.getInstance(view.getContext()).getService()
                .getFeatureChange(feature.id);
    }

    /**
     * Read once in the holder constructor, so a change only affects newly created holders.
     */
    protected int showDividers(){
        return LinearLayout.SHOW_DIVIDER_BEGINNING;
    }

    public class ViewHolder extends BaseBinder.ViewHolder<Feature> implements View.OnClickListener {
        LinearLayout container;
        TextView titleTextView;
        RecyclerView recyclerView;
        View refreshTextView;
        View refreshImageView;
        View refreshLayout;

        ViewHolder(View itemView) {
            super(itemView);
            container = f(R.id.container);
            titleTextView = f(R.id.titleTextView);
            recyclerView = f(R.id.recyclerView);
            refreshTextView = f(R.id.refreshTextView);
            refreshImageView = f(R.id.refreshImageView);
            refreshLayout = f(R.id.refreshLayout);

            // Divider mode comes from the overridable hook, letting subclasses change it without a
            // new layout.
            container.setShowDividers(showDividers());

            // Two columns, vertical.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new ItemSpacingDecoration(
                    itemView.getResources().getDimensionPixelSize(R.dimen.videoMainItemDivider)));
            // Fixed size lets the grid skip re-measuring itself when its items change.
            recyclerView.setHasFixedSize(true);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(MainVideoItem.class, new MainVideoItemViewBinder(event(getData(), getAdapterPosition())));
            recyclerView.setAdapter(adapter);
            titleTextView.setOnClickListener(this);
            refreshLayout.setOnClickListener(this);
        }

        @Override
        public void bindData(Feature data) {
            super.bindData(data);
            this.titleTextView.setText(data.name);
            MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                // Null commentaries become an empty list, clearing items left from a previously
                // bound feature.
                adapter.setItems(data.commentaries == null ?
                        Collections.emptyList() : data.commentaries);

                adapter.notifyDataSetChanged();
                refreshTextView.setTag(null);
            }
        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.refreshLayout) {
                // A non-null tag means a refresh is running; taps are ignored until onEnd clears
                // it.
                if (v.getTag() == null) {
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_recommend_change_" + (this.getData().sort + 1));
                    v.setTag(true);
                    // One full turn around the view's centre every 600 ms, repeating until onEnd
                    // clears the animation.
                    RotateAnimation r = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    r.setRepeatMode(RotateAnimation.RESTART);
                    r.setRepeatCount(RotateAnimation.INFINITE);
                    r.setDuration(600);
                    refreshImageView.clearAnimation();
                    refreshImageView.startAnimation(r);
                    // Captured now so the response updates the feature that was tapped, even if
                    // this holder is rebound in the meantime.
                    final Feature feature = getData();
                    // throttleFirst keeps only the first emission in each one-second window.
                    refreshData(v, feature)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(new BaseResponseDataSubscriber<RecommendRankListResult>() {
                                @Override
                                public void onDataResponse(RecommendRankListResult result) {
                                    if (feature == null || recyclerView == null) {
                                        return;
                                    }
                                    // A null list leaves the feature and grid unchanged.
                                    ArrayList<MainVideoItem> items = result.getList();
                                    if (items != null) {
                                        MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
                                        if (adapter != null) {
                                            // Written into the model first, so the new batch
                                            // survives scrolling and rebinding.
                                            feature.commentaries = items;
                                            VideoDividerHelper.setDividers(feature.commentaries);
                                            // The grid is only updated when the holder still shows
                                            // the same feature; a recycled holder keeps its own
                                            // list.
                                            if (data == feature) {
                                                adapter.setItems(feature.commentaries);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onEnd() {
                                    super.onEnd();
                                    refreshImageView.clearAnimation();
                                    v.setTag(null);
                                }
                            });
                }
            } else {
                // Title taps go through the overridable onClick, so subclasses choose where they
                // lead.
                FeatureViewBinder.this.onClick(v, getData());
            }
        }

        /**
         * Lets code that only has the holder ask the binder's setting.
         */
        public boolean drawOffset() {
            return FeatureViewBinder.this.drawOffset();
        }
    }
}
