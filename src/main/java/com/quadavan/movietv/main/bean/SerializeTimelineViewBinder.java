/*
 * Binds a series timeline card: a status label, title, update date, the first commentary's author
 * avatar and name, and a horizontal strip of the commentaries drawn by SeriesItemViewBinder.
 * onCreateViewHolder inflates the card. The ViewHolder sets up the strip's layout, spacing and
 * click handling once, and bindData rewrites the card each time the holder is reused. Tapping the
 * card opens SeriesActivity_ with the bound item's title and id.
 */
package com.quadavan.movietv.main.bean;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.SeriesActivity_;

import java.text.SimpleDateFormat;
import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

public class SerializeTimelineViewBinder extends BaseBinder<SerializeTimeline, SerializeTimelineViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.serialize_timeline, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends BaseBinder.ViewHolder<SerializeTimeline> implements View.OnClickListener {

        /**
         * Created on the first bind that has a non-empty commentary list and then kept for the
         * holder's life, so later binds only swap its items.
         */
        MultiTypeAdapter adapter;
        TextView titleTextView = f(R.id.titleTextView);
        TextView stateTextView = f(R.id.stateTextView);
        TextView nameTextView = f(R.id.nameTextView);
        TextView timeTextView = f(R.id.timeTextView);
        SimpleDraweeView avatarDraweeView = f(R.id.avatarDraweeView);
        RecyclerView recyclerView = f(R.id.recyclerView);
        View allLayout = f(R.id.allLayout);
        /**
         * Built once per holder with a month-and-day pattern and reused on every bind.
         */
        SimpleDateFormat simpleDateFormat;


        ViewHolder(View itemView) {
            super(itemView);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getLayoutManager().getPosition(view);
                    // right spacing after the first item and every odd position
                    if (position == 0 || position % 2 != 0) {
                        outRect.right = DisplayUtils.dipToPx(5.0F);
                    }
                }
            });
            allLayout.setOnClickListener(this);
            simpleDateFormat = new SimpleDateFormat("M月d日");
        }

        @Override
        public void bindData(SerializeTimeline data) {
            super.bindData(data);
            // A status of 1 picks the first label and selects the view; any other value, including
            // 0, picks the second label and deselects it.
            stateTextView.setText(data.status == 1 ? "更新中" : "已完结");
            stateTextView.setSelected(data.status == 1 ? true : false);
            titleTextView.setText(data.title);
            timeTextView.setText(simpleDateFormat.format(data.updateTime));
            // Only the card at adapter position 0 gets the start icon. The else branch clears the
            // icon because a recycled holder may still carry it from position 0.
            if (getAdapterPosition() == 0) {
                Drawable drawable = itemView.getResources().getDrawable(R.mipmap.icon_timeline_start);
                timeTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null );
            } else {
                timeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // A null or empty list clears the avatar, name and strip, then returns.
            if (data.commentaries == null || data.commentaries.isEmpty()) {
                avatarDraweeView.setImageURI((Uri) null);
                nameTextView.setText("");
                // The adapter may not exist yet if this holder has only seen empty lists.
                if (adapter != null) {
                    adapter.setItems(Collections.emptyList());
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            if (adapter == null) {
                adapter = new MultiTypeAdapter(data.commentaries);
                // Three items fit across the screen after 34dp of margins, using integer division.
                // On a 1080-pixel screen where dipToPx(34) gives 102, each item is (1080 - 102) /
                // 3 = 326 pixels wide.
                int itemWidth = (DisplayUtils.screenWidth - DisplayUtils.dipToPx(34.0F)) / 3;
                adapter.register(MainVideoItem.class, new SeriesItemViewBinder(itemWidth));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(data.commentaries);
                adapter.notifyDataSetChanged();
            }
            // Avatar and name come from the first commentary's up field. They are set only when
            // both that item and its up field are non-null.
            MainVideoItem videoItem =  data.commentaries.get(0);
            if (videoItem != null  && videoItem.up != null ) {
                avatarDraweeView.setImageURI(videoItem.up.head);
                nameTextView.setText(videoItem.up.nick);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the inherited data field for the title and series id passed to
            // SeriesActivity_.
            if (allLayout == v) {
                SeriesActivity_.intent(v.getContext())
                        .setTitle(data.title)
                        .setSeriesId(data.id)
                        .start();
            }
        }
    }

}
