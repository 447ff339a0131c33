/*
 * Renders a FunctionalTopics entry as a four-column grid of web-topic tiles, building a new
 * MultiTypeAdapter on each bind with H5TopicChildBinder registered for FunctionalTopic. Each child
 * tile shows an icon and a name. A tap opens WebActivity with the topic's url and uses its name as
 * the title, then logs an analytics event keyed by the tile's one-based position. initView creates
 * the grid, so it must run before bindTopics.
 */
package com.quadavan.movietv.main.item;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.db.remote.SubjectIndex;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.MultiTypeAdapter;

public class H5TopicBinder extends BaseItemAdapter {
    @Override
    public int resId() {
        return R.layout.subject_item_h5;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new H5TopicListHolder(root);
    }

    public class H5TopicListHolder extends BaseViewHolder {
        RecyclerView listView;

        @Override
        public void toView(Object o) {
            bindTopics((SubjectIndex.FunctionalTopics) o);
        }

        public H5TopicListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            listView = (RecyclerView) findView(R.id.listRv);
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        }

        public void bindTopics(SubjectIndex.FunctionalTopics data) {
            // A fresh adapter per bind keeps a recycled holder from showing the previous entry's
            // topics.
            MultiTypeAdapter adapter = new MultiTypeAdapter(data.list);
            adapter.register(SubjectIndex.FunctionalTopic.class, new H5TopicChildBinder());
            listView.setAdapter(adapter);
        }
    }


    public class H5TopicChildBinder extends BaseItemAdapter {
        @Override
        public int resId() {
            return R.layout.subject_item_h5_child;
        }

        @Override
        protected BaseViewHolder newInstance(View root) {
            return new H5TopicChildHolder(root);
        }

        public class H5TopicChildHolder extends BaseViewHolder {
            SimpleDraweeView iconView;
            TextView labelView;

            @Override
            public void toView(Object o) {
                bindTopic((SubjectIndex.FunctionalTopic) o);
            }

            public H5TopicChildHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView()  {
                iconView = (SimpleDraweeView) findView(R.id.imageSdv);
                labelView = (TextView) findView(R.id.labelTv);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // itemValue is read when the tap happens, so the page opened always
                        // matches the topic currently bound.
                        WebActivity_.intentBuilder(view.getContext()).setUrl(((SubjectIndex.FunctionalTopic) itemValue).url).setTitle(((SubjectIndex.FunctionalTopic) itemValue).name).start();
                        // getAdapterPosition is zero-based, so the first tile logs collection_1
                        // and the fourth collection_4. If the holder has no position (NO_POSITION,
                        // -1), the event becomes collection_0.
                        MobclickAgent.onEvent(BaseApplication.appContext,"collection_"+(getAdapterPosition()+1));
                    }
                });
            }

            public void bindTopic(SubjectIndex.FunctionalTopic data) {
                iconView.setImageURI(data.icon);
                labelView.setText(data.name);
            }
        }
    }
}
