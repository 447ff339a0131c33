/*
 * Renders a BigTypes entry as a three-column grid of category tiles. The outer holder owns a
 * nested RecyclerView, and each bind builds a fresh MultiTypeAdapter over the entry's list, with
 * BigTypeChildBinder registered for BigType items. Each child tile shows an icon and a title. A
 * tap opens the common list screen for that category's title and type, and records an analytics
 * event for types 1 to 3. The grid view is looked up only in initView, so initView must run on a
 * holder before its first bind.
 */
package com.quadavan.movietv.main.item;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.CommonListActivity_;
import com.quadavan.movietv.main.db.remote.SubjectIndex;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.MultiTypeAdapter;

public class BigTypeBinder extends BaseItemAdapter {
    @Override
    public int resId() {
        return R.layout.subject_item_bigtype;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new BigTypeListHolder(root);
    }

    public class BigTypeListHolder extends BaseViewHolder {
        RecyclerView listView;

        @Override
        public void toView(Object o) {
            bindTypes((SubjectIndex.BigTypes) o);
        }

        public BigTypeListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            listView = (RecyclerView) findView(R.id.listRv);
            // Nested scrolling is turned off so the inner grid does not take scroll gestures from
            // the outer list it sits in.
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        }

        /**
         * A new adapter is built on every bind rather than reused, so a recycled holder never
         * shows the previous entry's items; an empty list simply gives an empty grid.
         */
        public void bindTypes(SubjectIndex.BigTypes data) {
            MultiTypeAdapter adapter = new MultiTypeAdapter(data.list);
            adapter.register(SubjectIndex.BigType.class, new BigTypeChildBinder());
            listView.setAdapter(adapter);
        }
    }


    public class BigTypeChildBinder extends BaseItemAdapter {
        @Override
        public int resId() {
            return R.layout.subject_item_bigtype_child;
        }

        @Override
        protected BaseViewHolder newInstance(View root) {
            return new BigTypeChildHolder(root);
        }

        public class BigTypeChildHolder extends BaseViewHolder {
            SimpleDraweeView iconView;
            TextView labelView;

            @Override
            public void toView(Object o) {
                bindType((SubjectIndex.BigType) o);
            }

            public BigTypeChildHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                iconView = (SimpleDraweeView) findView(R.id.imageSdv);
                labelView = (TextView) findView(R.id.labelTv);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // itemValue is cast to BigType when the tap happens, so the click uses
                        // whichever item was last bound to this holder, not one captured when the
                        // listener was set.
                        CommonListActivity_.intentBuilder(view.getContext()).title(((SubjectIndex.BigType) itemValue).title).subjectType(((SubjectIndex.BigType) itemValue).type).start();
                        // Only types 1, 2 and 3 log an event; any other type still opens the list
                        // but records nothing.
                        switch (((SubjectIndex.BigType) itemValue).type){
                            case 1:
                                MobclickAgent.onEvent(BaseApplication.appContext,"collection_type_movie");
                                break;
                            case 2:
                                MobclickAgent.onEvent(BaseApplication.appContext,"collection_type_series");
                                break;
                            case 3:
                                MobclickAgent.onEvent(BaseApplication.appContext,"collection_type_animation");
                                break;
                        }

                    }
                });
            }

            public void bindType(SubjectIndex.BigType data) {
                iconView.setImageURI(data.icon);
                labelView.setText(data.title);
            }
        }
    }
}
