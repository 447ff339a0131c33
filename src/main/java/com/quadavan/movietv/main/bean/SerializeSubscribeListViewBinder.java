/*
 * Renders one subscribed series as a list row with cover, name, uploader, an area-and-type line, a
 * status label and the part count, and opens the video detail screen on tap. bindData stores the
 * item as the root view's tag, and onClick reads it back to pass its cid as the video id.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import me.drakeet.multitype.ItemViewBinder;

public class SerializeSubscribeListViewBinder extends ItemViewBinder<SerializeSubscribeItem, SerializeSubscribeListViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_index_serialize_subscribe_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SerializeSubscribeItem item) {
        holder.bindData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView desc;
        TextView scoreTv;
        TextView descTv;

        TextView nick;
        SimpleDraweeView image;
        SimpleDraweeView head;
        TextView info;

        ViewHolder(View itemView) {
            super(itemView);
            // The name goes into the view with id nameTextView, and the cover into coverImageView.
            title = (TextView) itemView.findViewById(R.id.nameTextView);
            desc = (TextView) itemView.findViewById(R.id.desc);
            scoreTv = (TextView) itemView.findViewById(R.id.scoreTv);
            descTv = (TextView) itemView.findViewById(R.id.descTv);
            nick = (TextView) itemView.findViewById(R.id.nick);
            info = (TextView) itemView.findViewById(R.id.info);
            image = (SimpleDraweeView) itemView.findViewById(R.id.coverImageView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);

            itemView.setOnClickListener(this);
        }

        public void bindData(SerializeSubscribeItem data) {
            itemView.setTag(data);
            title.setText(data.name);
            image.setImageURI(data.cover);
            if (data.up != null) {
                head.setImageURI(data.up.head);
                nick.setText(data.up.nick);
            }

            SpannableStringBuilder sb = new SpannableStringBuilder();

            // The area is skipped when CollectionUtils reports the list empty. After it, only the
            // first area is used.
            if(!CollectionUtils.isEmpty(data.areas)){
                sb.append(data.areas.get(0));
            }
            // The slash is added only after some text. Example: areas [X] with type 2 give
            // "X/电视剧", no areas with type 1 give "电影", and areas [X] with type 4 give "X/".
            if(sb.length() > 0){
                sb.append("/");
            }
            // Only codes 1 to 3 add a type label; any other code adds nothing.
            if(data.type == 1){
                sb.append("电影");
            }else if(data.type == 2){
                sb.append("电视剧");
            }else if(data.type == 3){
                sb.append("番剧");
            }

            descTv.setText(sb);

            // Status 2 sets the selected state and the first label; any other status gets the
            // second.
            desc.setSelected(data.status == 2);
            desc.setText(data.status == 2 ? "已完结":"更新中");
            // Example: part 5 shows "看到第5P".
            info.setText(String.format("看到第%dP", data.part));
        }

        @Override
        public void onClick(View v) {
            // The tag set in bindData carries the item; a null tag means the click starts nothing.
            SerializeSubscribeItem data = (SerializeSubscribeItem) v.getTag();
            if (data != null) {
                VideoInfoActivity_
                        .builder(v.getContext())
                        .setVideoId(data.cid)
                        .start();
            }
        }

    }
}
