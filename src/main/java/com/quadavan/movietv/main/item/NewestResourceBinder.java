/*
 * Binds one NewestResource row: cover, name, a rating that is hidden when it is not positive,
 * source site, title text and a copy button. The bound item is stored as the tag of both the row
 * and the copy view, so each click handler reads the data from the view that was tapped. The row's
 * handler opens the video info screen for the resource's aid, while the copy button uses a shared
 * listener from NewestResourceViewBinder.
 */
package com.quadavan.movietv.main.item;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.main.bean.NewestResourceViewBinder;
import com.quadavan.movietv.main.db.remote.NewestResourceList;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

public class NewestResourceBinder extends BaseItemAdapter {

    @Override
    public int resId() {
        return R.layout.py_item_new_list;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new NewestResourceHolder(root);
    }

    public class NewestResourceHolder extends BaseViewHolder implements View.OnClickListener {
        SimpleDraweeView coverView;
        TextView nameView;
        TextView scoreView;
        TextView srcSiteView;
        TextView copyView;
        TextView descView;

        @Override
        public void toView(Object o) {
            bindResource((NewestResourceList.NewestResource) o);
        }

        public NewestResourceHolder(View root) {
            super(root);
        }

        @Override
        public void initView() {
            coverView = (SimpleDraweeView) findView(R.id.coverSdv);
            nameView = (TextView) findView(R.id.nameTv);
            scoreView = (TextView) findView(R.id.scoreTv);
            srcSiteView = (TextView) findView(R.id.srcSiteTv);
            copyView = (TextView) findView(R.id.copyTv);
            descView = (TextView) findView(R.id.descTv);

            copyView.setOnClickListener(NewestResourceViewBinder.onClickListener);
            itemView.setOnClickListener(this);
        }

        public void bindResource(NewestResourceList.NewestResource data) {
            coverView.setImageURI(data.cover);
            // String.valueOf turns a null name into the text "null" instead of throwing.
            nameView.setText(String.valueOf(data.name));
            // A rate of zero or less counts as no score and hides the view; a rate of 7.26 shows
            // as "7.3 ", with one decimal and a trailing space.
            if (data.dbRate <= 0) {
                scoreView.setVisibility(View.GONE);
            } else {
                scoreView.setVisibility(View.VISIBLE);
                scoreView.setText(String.format("%.1f ", data.dbRate));
            }
            srcSiteView.setText(String.format("来源：%s", data.source));
            descView.setText(String.valueOf(data.title));
            // Tagging both views lets the shared copy listener and onClick below find the item
            // without a field in the holder.
            copyView.setTag(data);
            itemView.setTag(data);
        }

        @Override
        public void onClick(View v) {
            // If the tag is missing, the tap does nothing.
            NewestResourceList.NewestResource res = (NewestResourceList.NewestResource) v.getTag();
            if (res != null) {
                VideoInfoActivity_.builder(v.getContext()).setType(1).setArticleId(res.aid).start();
            }
        }
    }

}
