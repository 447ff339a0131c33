/*
 * Shows a fixed heading over a flow of clickable chips, one for each Subject in Tags.list. Each
 * bind clears the FlowLayout, inflates fresh chips and stores each subject's uri as that chip's
 * tag. The holder's shared click handler reads the tag and passes it to UriRouter, or shows a
 * toast when the uri is empty.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.UriRouter;
import com.quadavan.movietv.main.view.FlowLayout;

import me.drakeet.multitype.ItemViewBinder;

public class TagsViewBinder extends ItemViewBinder<Tags, TagsViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_index_tags, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Tags tags) {
        holder.bindData(tags);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String[] tagList = { "周星星", "生活大爆炸", "大锤", "张全蛋", "吃货贝爷" };
        TextView tagType;
        FlowLayout flowLayout;
        ViewHolder(View itemView) {
            super(itemView);
            tagType = (TextView) itemView.findViewById(R.id.tagType);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flowLayout);
        }

        public void bindData(Tags tags){
            this.tagType.setText("热门标签");
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            // Cleared first because holders are recycled; without this, chips from earlier binds
            // would pile up.
            flowLayout.removeAllViews();
            for (int i = 0; i < tags.list.size(); i++) {
                TextView textView = (TextView) inflater.inflate(R.layout.main_index_tags_item, null);
                // Padding is set in code: 15dp horizontally and 8dp vertically, converted to
                // pixels, which replaces any padding from the item layout.
                textView.setPadding(DisplayUtils.dipToPx(15.0F), DisplayUtils.dipToPx(8.0F), DisplayUtils.dipToPx(15.0F), DisplayUtils.dipToPx(8.0F));
                textView.setText(tags.list.get(i).title);
                textView.setSelected(true);
                // The uri travels with the chip, so one listener can serve every chip.
                textView.setTag(tags.list.get(i).uri);
                textView.setOnClickListener(this);
                flowLayout.addView(textView);
            }
        }

        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            // TextUtils.isEmpty treats a null uri and an empty uri alike, and both get the toast.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast("无法处理的类型");
            } else {
                UriRouter.routeUrl(v.getContext(), url);
            }
        }
    }
}
