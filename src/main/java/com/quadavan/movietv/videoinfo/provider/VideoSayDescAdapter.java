/*
 * Shows the first few commentary videos for an article, and reports how many more are hidden.
 * getItemCount caps the list at max, which starts at 3 and is reset to 3 by updateData; setMax and
 * getOffsetMore implement AdapterLimit so a caller can expand the list and show a "more" count.
 * ViewHolder builds on MainVideoItemViewHolder, adding an episode number for serial items in
 * teleplay mode and logging a MobclickAgent event on click when an event id was given.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VideoSayDescAdapter extends RecyclerView.Adapter<VideoSayDescAdapter.ViewHolder> implements AdapterLimit {
    /**
     * Default row limit; with 5 items and max 3, three rows show and getOffsetMore returns 2.
     */
    private int max = 3;
    private String event;
    private boolean isTeleplay;
    private long articleId;
    private LayoutInflater mInflater;
	private List<MainVideoItem> mDatas;
	
	public VideoSayDescAdapter(Context context, long articleId, List<MainVideoItem> datats, boolean isTeleplay, String event){
		this.mDatas = datats;
        this.articleId = articleId;
        this.isTeleplay = isTeleplay;
        this.event = event;
		mInflater = LayoutInflater.from(context);
	}
	
	public void updateData(List<MainVideoItem> datats){
		this.mDatas = datats;
        // A new list always starts collapsed again.
        max = 3;
		notifyDataSetChanged();
	}

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public int getOffsetMore() {
        // Never negative, because getItemCount is never more than the list size.
        return mDatas != null ? mDatas.size() - getItemCount() : 0;
    }

    @Override
	public int getItemCount() {
        return Math.min(max, mDatas != null ? mDatas.size() : 0);
	}

    public class ViewHolder extends MainVideoItemViewHolder{

        private TextView pos;
        public ViewHolder(View view) {
            super(view);
            pos = (TextView) view.findViewById(R.id.pos);
        }

        @Override
        public void setData(MainVideoItem data) {
            super.setData(data);
            if(isTeleplay && data.serialType == 1) {
                pos.setVisibility(View.VISIBLE);
                // Shows the 1-based row number, so the row at adapter position 0 shows "1".
                pos.setText(String.valueOf(getAdapterPosition() + 1));
            } else
                pos.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The base class handles the normal click first; the event is logged after it.
            super.onClick(v);
            // An empty or null event id means no analytics event is sent.
            if(!TextUtils.isEmpty(VideoSayDescAdapter.this.event)) {
                MobclickAgent.onEvent(v.getContext(), VideoSayDescAdapter.this.event);
            }
        }
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.video_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		viewHolder.setData(mDatas.get(i));
	}
	
}
