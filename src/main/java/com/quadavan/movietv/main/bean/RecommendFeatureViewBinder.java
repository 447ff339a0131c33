/*
 * Renders the article-feature section: a header title and a nested RecyclerView whose
 * MultiTypeAdapter draws each ArticleFeature through RecommendFeatureItemViewBinder. Binding a
 * RecommendFeature replaces the nested items all at once. Tapping the header posts a
 * SwitchPageEvent on the default EventBus and logs an analytics event; it opens no screen itself.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.event.SwitchPageEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

public class RecommendFeatureViewBinder extends BaseBinder<RecommendFeature, RecommendFeatureViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_recommend_feature, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseBinder.ViewHolder<RecommendFeature> implements View.OnClickListener {

        TextView title;

        RecyclerView recyclerView;

        MultiTypeAdapter adapter;


        /**
         * The nested adapter, its binder registration and the item spacing are set up once per
         * holder; later binds only swap the items.
         */
        ViewHolder(View itemView) {
            super(itemView);
            title = f(R.id.title);
            recyclerView = f(R.id.recyclerView);
            adapter = new MultiTypeAdapter();
            adapter.register(ArticleFeature.class, new RecommendFeatureItemViewBinder());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(MainItemOffsetDecoration.create());
            title.setOnClickListener(this);
        }

        @Override
        public void bindData(RecommendFeature d) {
            super.bindData(d);
            if (adapter != null) {
                // A null articleFeatures list is shown as an empty list, leaving just the header;
                // notifyDataSetChanged then redraws every child.
                adapter.setItems((d.articleFeatures == null ? Collections.emptyList() : d.articleFeatures));
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            // Navigation goes to whichever EventBus subscriber handles SwitchPageEvent, with the
            // fixed arguments 1 and 0.
            EventBus.getDefault().post(new SwitchPageEvent(1, 0));
            MobclickAgent.onEvent(BaseApplication.appContext, "index_collection_more");
        }
    }
}
