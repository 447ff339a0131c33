/*
 * Renders a SelectedFeatures entry as a vertical list of subject covers, each showing an image, a
 * title and a synopsis. bindFeatures builds a new MultiTypeAdapter over the entry's list, with
 * HotSubjectChildBinder registered for SubjectCover. Tapping a row builds an intent for the
 * subject detail screen carrying the cover's name, cover image, id and synopsis, and starts it
 * with basic activity options. As in the other binders, initView sets up the nested list and must
 * run before the first bind.
 */
package com.quadavan.movietv.main.item;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.quadavan.movietv.main.bean.SubjectCover;
import com.quadavan.movietv.main.db.remote.SubjectIndex;

import me.drakeet.multitype.MultiTypeAdapter;

public class HotSubjectBinder extends BaseItemAdapter {
    @Override
    public int resId() {
        return R.layout.subject_item_hot;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new SelectedFeaturesHolder(root);
    }

    public class SelectedFeaturesHolder extends BaseViewHolder {
        RecyclerView listView;

        @Override
        public void toView(Object o) {
            bindFeatures((SubjectIndex.SelectedFeatures) o);
        }

        public SelectedFeaturesHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            listView = (RecyclerView) findView(R.id.listRv);
            listView.setNestedScrollingEnabled(false);
            // The layout is vertical and not reversed, so rows stack top to bottom inside the
            // outer item, and nested scrolling is off so the outer list keeps the scroll.
            listView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        }

        public void bindFeatures(SubjectIndex.SelectedFeatures data) {
            MultiTypeAdapter adapter = new MultiTypeAdapter(data.list);
            // Only SubjectCover is registered, so the list is expected to hold covers alone.
            adapter.register(SubjectCover.class, new HotSubjectChildBinder());
            listView.setAdapter(adapter);
        }
    }


    public class HotSubjectChildBinder extends BaseItemAdapter {
        @Override
        public int resId() {
            return R.layout.subject_item_hot_child;
        }

        @Override
        protected BaseViewHolder newInstance(View root) {
            return new HotSubjectChildHolder(root);
        }

        public class HotSubjectChildHolder extends BaseViewHolder {
            SimpleDraweeView imageView;
            TextView descView;
            TextView titleView;
            TextView goView;

            @Override
            public void toView(Object o) {
                bindSubject((SubjectCover) o);
            }

            public HotSubjectChildHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                imageView = (SimpleDraweeView) findView(R.id.image);
                descView = (TextView) findView(R.id.desc);
                titleView = (TextView) findView(R.id.title);
                goView = (TextView) findView(R.id.go);

                // One listener is built per holder and reads itemValue when clicked, so it keeps
                // working after the holder is rebound to another cover.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = SubjectDetailActivity_.intent(itemView.getContext())
                                .setTitleString(((SubjectCover) itemValue).name)
                                .setBackgroundImage(((SubjectCover) itemValue).cover)
                                .setFeatureId(((SubjectCover) itemValue).id)
                                .setSynopsis(((SubjectCover) itemValue).synopsis)
                                .get();
                        // makeBasic adds no transition, and ActivityCompat starts the intent with
                        // that bundle, the same way SubjectCoverHolder opens the detail screen.
                        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeBasic();
                        ActivityCompat.startActivity(itemView.getContext(), intent, activityOptions.toBundle());
                    }
                };
                itemView.setOnClickListener(listener);
            }

            /**
             * Text and image come straight from the bound cover; nothing is cached in the holder.
             */
            public void bindSubject(SubjectCover data) {
                descView.setText(data.synopsis);
                titleView.setText(data.name);
                imageView.setImageURI(data.cover);
            }

        }
    }
}
