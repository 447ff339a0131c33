/*
 * Renders a Features entry as a two-column grid of subject covers with the same spacing offset on
 * every side. Each SubjectCover is drawn by NormalSubjectChildBinder, a SubjectItemViewBinder
 * subclass. Its holder keeps the parent's view setup but stretches the row to the cell width and
 * fixes the image's width-to-height ratio, so the cover height follows the column width. A new
 * adapter is built on each bind.
 */
package com.quadavan.movietv.main.item;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.bean.SubjectCover;
import com.quadavan.movietv.main.db.remote.SubjectIndex;

import me.drakeet.multitype.MultiTypeAdapter;

public class NormalSubjectBinder extends BaseItemAdapter {
    @Override
    public int resId() {
        return R.layout.subject_item_normal;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new FeaturesHolder(root);
    }

    public class FeaturesHolder extends BaseViewHolder {
        RecyclerView listView;

        @Override
        public void toView(Object o) {
            bindFeatures((SubjectIndex.Features) o);
        }

        public FeaturesHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            listView = (RecyclerView) findView(R.id.listRv);
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

            // The same offset is passed for all four sides, and it is added once in initView, so
            // rebinding does not stack more spacing.
            int offset = DisplayUtils.dipToPx(2.5f);
            listView.addItemDecoration(new SpacingItemDecoration(offset, offset, offset, offset, false));
        }

        public void bindFeatures(SubjectIndex.Features data) {
            MultiTypeAdapter adapter = new MultiTypeAdapter(data.list);

            adapter.register(SubjectCover.class, new NormalSubjectChildBinder());
            listView.setAdapter(adapter);
        }
    }

    public class NormalSubjectChildBinder extends SubjectItemViewBinder {
        @Override
        protected BaseViewHolder newInstance(View root) {
            return new NormalSubjectChildHolder(root);
        }

        public class NormalSubjectChildHolder extends SubjectViewHolder {

            public NormalSubjectChildHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                // super.initView must run first so that imageView is already looked up before its
                // layout params and ratio are changed below.
                super.initView();
                // The existing params are changed in place rather than replaced, which keeps the
                // params type the parent list gave the row; MATCH_PARENT makes it fill the grid
                // cell.
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The aspect ratio is width over height, so a 200 px wide cell gives an image
                // about 120 px tall.
                imageView.setAspectRatio(1.67f);
            }
        }
    }
}
