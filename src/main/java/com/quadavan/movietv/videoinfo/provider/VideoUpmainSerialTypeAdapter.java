/*
 * Binds a list of ArticleUp entries to a RecyclerView, one row per entry showing the up's nick and
 * head image. updateData clears the _select flag on every entry, sets it again on entries whose
 * up.id matches the given item, and redraws all rows. Bound rows then show a fixed bundled image
 * in place of the head URL for selected entries. get gives lookup by position that returns null
 * instead of throwing. The adapter keeps the caller's list object itself, so later changes to that
 * list show only after a notify call.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.response.ArticleUp;

import java.util.List;

public class VideoUpmainSerialTypeAdapter extends RecyclerView.Adapter<VideoUpmainSerialTypeAdapter.ViewHolder>
{

    /**
     * Same list object the constructor received; it may be null, which every method here allows
     * for.
     */
    private List<ArticleUp> mDatas;

    public VideoUpmainSerialTypeAdapter(List<ArticleUp> datats)
    {
        mDatas = datats;
    }

    /**
     * Returns null when the list is null or empty, or when position is out of range; the index
     * exception is caught and printed rather than thrown, so callers must check for null.
     */
    public ArticleUp get(int position) {
        ArticleUp articleUp = null;
        if (mDatas != null && !mDatas.isEmpty()) {
            try {
                articleUp = mDatas.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return articleUp;
    }

    /**
     * With no matching id, no entry stays selected. When the list is null or empty it returns
     * without redrawing. mSearchItem and each entry's up must be non-null or this throws.
     */
    public void updateData(ArticleUp mSearchItem) {
        if (mDatas != null && !mDatas.isEmpty()) {
            for (ArticleUp data : mDatas) {
                data._select = false;
                if (data.up.id == mSearchItem.up.id) {
                    data._select = true;
                }
            }
            // Full refresh because any number of rows may have gained or lost the selection.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows, so RecyclerView asks for no bindings.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public VideoUpmainSerialTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_info_upmain_item_1, viewGroup,
                        false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // Indexes directly, unlike get, since RecyclerView only passes positions below
        // getItemCount.
        viewHolder.setData(mDatas.get(i));
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView name;
        private SimpleDraweeView head;

        public ViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
        }

        public void setData(ArticleUp data)
        {
            name.setText(data.up.nick);
            name.setSelected(data._select);
            // Selection drives both the name's selected state and which image source is loaded.
            if (data._select) {
                head.setImageURI("res:///2130903232");
            } else {
                head.setImageURI(data.up.head);
            }
        }
    }

}
