/*
 * Shows a row of uploader names for an article, at most maxSize of them, with one highlighted as
 * selected. selectIndex holds the highlighted position, with -1 meaning none, and onBindViewHolder
 * applies it to each row. A tap reports the row index to SelectItemListener and records it as the
 * new selectIndex; setMaxSize and updateData both trigger a full rebind, which is when the
 * highlight is redrawn.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.response.ArticleUp;

import java.util.List;

public class VideoUpmainAdapter extends RecyclerView.Adapter<VideoUpmainAdapter.ViewHolder> {
	/**
	 * Can be set to -1 by the caller so that no row is highlighted.
	 */
	private int selectIndex = 0;
	private LayoutInflater mInflater;
	private List<ArticleUp> mDatas;
	/**
	 * Default cap; with 10 uploaders only the first 6 rows show until setMaxSize raises it.
	 */
	private int maxSize = 6;

	public VideoUpmainAdapter(Context context, List<ArticleUp> datats, int selectIndex){
		this.selectIndex = selectIndex;
		mInflater = LayoutInflater.from(context);
		this.mDatas = datats;
	}

	private SelectItemListener itemListener;

	public void setItemListener(SelectItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		notifyDataSetChanged();
	}

	public void updateData(List<ArticleUp> datats){
		this.mDatas = datats;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		int itemCount = Math.min(maxSize, mDatas == null ? 0 : mDatas.size());
		return itemCount;
	}

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    	public ArticleUp articleUp;
    	private int index;

    	private TextView name;

        public ViewHolder(View view) {
        	super(view);
        	name = (TextView) view.findViewById(R.id.name);
        	view.setOnClickListener(this);
        }

        public void setData(ArticleUp data, int index){
        	this.index = index;
        	this.articleUp = data;
        	// Assumes every ArticleUp carries a non-null up.
        	name.setText(data.up.nick);
        }

    	@Override
    	public void onClick(View v) {
			// The listener is called before selectIndex changes, so during the call selectIndex
			// still holds the old position.
			itemListener.onSelectItem(index);
			selectIndex = index;
    	}

    	public void setSelect(boolean value){
        	name.setSelected(value);
    	}

    	public boolean isSelected(){
    		return name.isSelected();
    	}
    }

    public interface SelectItemListener{
    	public void onSelectItem(int pos);
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.video_info_upmain_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		viewHolder.setData(mDatas.get(i), i);
		// Exactly one visible row is highlighted when selectIndex is in range; none when it is -1
		// or past the displayed rows.
		viewHolder.setSelect(selectIndex != -1 && i == selectIndex);
	}

}
