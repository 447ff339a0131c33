/*
 * Binds an MPItem search hit into a row with cover, name, rating, two badges and a composed info
 * line, and opens its detail screen on tap. bindData stores the item for onClick and sets every
 * view on each bind. Visibility is set in both branches, so a recycled row does not keep the
 * previous item's state.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.Filmmaker;

import me.drakeet.multitype.ItemViewBinder;

public class SearchResultVideoViewBinder extends ItemViewBinder<MPItem, SearchResultVideoViewBinder.ViewHolder>{

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_result_video, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MPItem mpItem) {
        holder.bindData(mpItem);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView time;
        TextView mark;
        TextView hasMpTextView;
        TextView hasResourceTextView;
        SimpleDraweeView cover;

        MPItem mpItem;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            mark = (TextView) itemView.findViewById(R.id.mark);
            hasMpTextView = (TextView) itemView.findViewById(R.id.hasMpTextView);
            hasResourceTextView = (TextView) itemView.findViewById(R.id.hasResourceTextView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            itemView.setOnClickListener(this);
        }

        public void bindData(MPItem mpItem) {
            this.mpItem = mpItem;
            name.setText(mpItem.name);
            time.setText(String.valueOf(mpItem.year));
            cover.setImageURI(mpItem.cover);

            // A rating of zero or below hides the mark. Otherwise it shows one decimal and a
            // trailing space, e.g. 8.26 becomes "8.3 "; String.format uses the default locale, so
            // the decimal separator can vary.
            if (mpItem.dbRate <= 0) {
                mark.setVisibility(View.GONE);
            } else {
                mark.setVisibility(View.VISIBLE);
                mark.setText(String.format("%.1f ", mpItem.dbRate));
            }
            // Each badge appears only when its count or status is above zero.
            hasMpTextView.setVisibility(mpItem.commentaryCount > 0? View.VISIBLE : View.GONE);
            hasResourceTextView.setVisibility(mpItem.sourceStatus > 0? View.VISIBLE : View.GONE);

            String type;
            // Codes 1 to 6 map to fixed category labels; any other code, including 0, falls back
            // to the default label.
            switch (mpItem.type) {
                case 1:
                    type = "电影";
                    break;
                case 2:
                    type = "电视剧";
                    break;
                case 3:
                    type = "动画";
                    break;
                case 4:
                    type = "综艺";
                    break;
                case 5:
                    type = "纪录片";
                    break;
                case 6:
                    type = "短片";
                    break;
                default:
                    type = "其他";
                    break;
            }
            StringBuilder sb = new StringBuilder();
            // Example: year 2019 and type 1 give "2019 / 电影 ". When areas is non-empty, "/ " plus
            // the first area is appended and later areas are ignored.
            sb.append(String.format("%d / %s ", mpItem.year, type));
            if (mpItem.areas != null &&!mpItem.areas.isEmpty()) {
                sb.append("/ " + mpItem.areas.get(0));
            }

            // A non-null filmmakers object always adds a line break, even when actors is null or
            // empty, which leaves the second line blank. The first actor gets the "/ 演员：" prefix
            // and a trailing space, and each later one is added as "/name". Example: A, B, C give
            // "/ 演员：A /B/C".
            if (mpItem.filmmakers != null) {
                Filmmaker actors = mpItem.filmmakers;
                sb.append("\n");
                if (actors.actors != null) {
                    if (!actors.actors.isEmpty()) {
                        sb.append(String.format("/ 演员：%s ", actors.actors.get(0).name));
                    }
                    for (int i = 1; i < actors.actors.size(); i++) {
                        Filmmaker.Actor actor = actors.actors.get(i);
                        sb.append(String.format("/%s", actor.name));
                    }
                }
            }
            // Overwrites the year-only text set at the top of bindData with the full composed
            // line.
            time.setText(sb);
        }

        @Override
        public void onClick(View v) {
            // Sends type 1, the whole item and its id as the article id, using the item stored by
            // the latest bindData.
            VideoInfoActivity_
                    .builder(v.getContext())
                    .setType(1)
                    .setMpItem(mpItem)
                    .setArticleId(Long.valueOf(mpItem.id))
                    .start();
        }
    }
}
