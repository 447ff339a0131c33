/*
 * Shows each VideoInfoCategory as a horizontally scrolling row of tag texts with one selected
 * entry, and reports taps to the OnItemClickListener given to the constructor. Each row is a
 * RecyclerView created in code; its ItemAdapter is built on the first bind and reused on later
 * binds. The adapter keeps the selected position, and a tap moves it, redraws the row and sends
 * the category's type together with the item's value and values to the listener.
 */
package com.quadavan.movietv.main.bean;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;

import me.drakeet.multitype.ItemViewBinder;

public class VideoInfoCategoryViewBinder extends ItemViewBinder<VideoInfoCategory, VideoInfoCategoryViewBinder.ViewHolder> {

    OnItemClickListener listener;

    public VideoInfoCategoryViewBinder(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        return new ViewHolder(recyclerView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoInfoCategory videoInfoCategory) {
        // A category whose items list is null is skipped, and the row keeps whatever it showed
        // before.
        if (videoInfoCategory.items != null) {
            holder.bindData(videoInfoCategory);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public int divider;
        RecyclerView recyclerView;
        VideoInfoCategory v;
        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView;
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Padding of 12 dp on the left and 20 dp on the right, with clipToPadding off, lets
            // items scroll under the padding instead of being cut off at its edge.
            recyclerView.setPadding(DisplayUtils.dipToPx(12),0,DisplayUtils.dipToPx(20),0);
            recyclerView.setClipToPadding(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // A negative right offset of 6 dp pulls each following item 6 dp to the left,
                    // so neighbouring tags overlap by that amount.
                    outRect.right = DisplayUtils.dipToPx(-6);
                }
            });
        }

        public void bindData(final VideoInfoCategory videoInfoCategory) {
            this.v=videoInfoCategory;
            divider = videoInfoCategory.divider;
            // Reusing the adapter keeps its selected position when the same category object is
            // bound again; notify resets the selection to the first item only when a different
            // object arrives.
            if(recyclerView.getAdapter()==null) {
                recyclerView.setAdapter(new ItemAdapter(v));
            }else{
                ((ItemAdapter)recyclerView.getAdapter()).notify(v);
            }
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        VideoInfoCategory category;
        private int current = 0;

        public ItemAdapter(VideoInfoCategory videoInfoCategory) {
            category = videoInfoCategory;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_index_tags_item, null);
            return new ItemHolder(contentView);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {

            // The click listener captures position and infoItem. notifyDataSetChanged rebinds
            // every item, which replaces those listeners with current ones.
            final VideoInfoCategory.VideoInfoItem infoItem = category.items.get(position);
            final int type = category.type;

            holder.textView.setText(infoItem.name);
            // The selection is drawn both as the selected state and in the primary colour, with
            // text18 for the other items. The first item starts selected because current begins at
            // 0.
            holder.textView.setSelected(current == position);
            holder.textView.setTextColor(current == position ? holder.textView.getResources().getColor(R.color.colorPrimary) : holder.textView.getResources().getColor(R.color.text18));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = position;
                    // Redraws every item so the previous selection loses its highlight.
                    notifyDataSetChanged();
                    listener.onItemClick(type, infoItem.value, infoItem.values);
                }
            });
        }

        @Override
        public int getItemCount() {
            return category.items.size();
        }

        public void notify(VideoInfoCategory videoInfoCategory) {
            if (category != videoInfoCategory) {
                current = 0;
            }
            category = videoInfoCategory;
            notifyDataSetChanged();
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            // The root of the inflated layout must be a TextView, or this cast throws.
            textView = (TextView) itemView;
        }
    }



    public interface OnItemClickListener {
        void onItemClick(int type,int value,int[] values);
    }


    /**
     * Callback form that hands over a whole FindPianFilter instead of separate values.
     */
    public interface OnItemFilterClickListener {
        void onItemClick(FindPianFilter filter);
    }

}
