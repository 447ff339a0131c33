/*
 * Binds an MPItem as a list row with cover, name, categories, release date, first area and brief,
 * and opens VideoInfoActivity_ when tapped. bindData writes every view on each call, so a recycled
 * row shows placeholder or empty text rather than an earlier item's values. Tap handling matches
 * SubjectFilmItemViewBinder: a trailer item opens type 3 and logs its 1-based position, and any
 * other item opens type 1.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

public class SubjectFilmListItemViewBinder extends BaseBinder<MPItem, SubjectFilmListItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.subject_film_list_item, parent, false);
        return new ViewHolder(root);
    }


    public static class ViewHolder extends BaseBinder.ViewHolder<MPItem> implements View.OnClickListener {

        TextView title = f(R.id.title);
        TextView desc = f(R.id.desc);
        TextView time = f(R.id.time);
        SimpleDraweeView image = f(R.id.image);
        TextView areaTv  = f(R.id.area);
        TextView subtitle = f(R.id.subtitle);

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(MPItem item) {
            super.bindData(item);
            ImageLoader.loadImage(image, item.cover, 480);
            title.setText(item.name);

            // Categories are joined with slashes, so ["a", "b"] shows a/b. An empty list gives
            // empty text, while null shows the fixed placeholder.
            if (item.categories != null) {
                desc.setText(TextUtils.join("/",item.categories));
            } else {
                desc.setText("暂无信息~");
            }

            StringBuilder sb = new StringBuilder();
            // releaseDate is formatted as epoch milliseconds. A value of 0 or below means no date,
            // and the fixed placeholder is shown instead.
            if (item.releaseDate > 0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                sb.append(String.format("%s", dateFormat.format(item.releaseDate)));
            } else {
                sb.append("上映时间未定");
            }
            time.setText(sb);


            // Only the first area is shown; otherwise the area view is cleared.
            if (!CollectionUtils.isEmpty(item.areas)) {
                String  area = item.areas.get(0);
                sb.append(area);
                areaTv.setText(area);
            } else {
                areaTv.setText("");
            }

            subtitle.setVisibility(TextUtils.isEmpty(item.brief) ? View.INVISIBLE : View.VISIBLE);
            subtitle.setText(item.brief);
        }

        @Override
        public void onClick(View v) {
            if (data != null) {
                if (data.hasTrailer == 1) {
                    VideoInfoActivity_.builder(v.getContext())
                            .setType(3)
                            .setArticleId(data.id)
                            .start();
                    // Uses the same 1-based event naming as the grid card, so adapter position 2
                    // logs index_trailer_3.
                    MobclickAgent.onEvent(BaseApplication.appContext, "index_trailer_" + (getAdapterPosition() + 1));
                } else {
                    VideoInfoActivity_.builder(v.getContext())
                            .setType(1)
                            .setArticleId(data.id)
                            .start();
                }
            }
        }
    }
}
