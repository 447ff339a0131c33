/*
 * Shows an article's related series as cards with cover, uploader, numbered title and progress,
 * limited to the first max entries. It follows the same limit rules as the commentary adapter: max
 * starts at 3, updateData resets it, and getOffsetMore gives the hidden count. A click looks up
 * the item by adapter position in mDatas and hands it the context to open itself.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.RecommendSerializeItem;

import java.util.List;

public class VideoSayDescSerialsAdapter extends RecyclerView.Adapter<VideoSayDescSerialsAdapter.ViewHolder> implements AdapterLimit {
    private int max = 3;
    /**
     * Stored but not read by any code in this class.
     */
    private long articleId;
    private LayoutInflater mInflater;
	private List<RecommendSerializeItem> mDatas;
	
	public VideoSayDescSerialsAdapter(Context context, long articleId, List<RecommendSerializeItem> datats){
		this.mDatas = datats;
        this.articleId = articleId;
		mInflater = LayoutInflater.from(context);
	}
	
	public void updateData(List<RecommendSerializeItem> datats){
		this.mDatas = datats;
        max = 3;
		notifyDataSetChanged();
	}

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public int getOffsetMore() {
        return mDatas != null ? mDatas.size() - getItemCount() : 0;
    }

    @Override
	public int getItemCount() {
        return Math.min(max, mDatas != null ? mDatas.size() : 0);
	}

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    	TextView nick;
    	SimpleDraweeView head;
    	SimpleDraweeView image;
    	TextView title;
        TextView desc;

        public ViewHolder(View view) {
        	super(view);
            nick = (TextView) view.findViewById(R.id.nick);
            head = (SimpleDraweeView) view.findViewById(R.id.head);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            view.setOnClickListener(this);
        }
        
        public void setData(RecommendSerializeItem data){
            // Recycled rows get a fresh cover every bind; when there is no uploader both avatar
            // and nickname are cleared.
            image.setImageURI(data.cover);
            if(data.up != null) {
                head.setImageURI(data.up.head);
                nick.setText(data.up.nick);
            } else {
                head.setImageURI((Uri) null);
                nick.setText("");
            }
            // The position is shown 1-based, so the third row gets 3 before the series title.
            title.setText(String.format("连载%d：%s", getAdapterPosition() + 1, data.title));
            // Status 2 picks the "finished" wording, with total as the episode count; any other
            // status uses the "updated to" wording with the same total.
            if(data.status == 2){
                desc.setText(String.format("%dP完结", data.total));
            } else
                desc.setText(String.format("更至%dP", data.total));
        }

    	@Override
    	public void onClick(View v) {
            // Looks the item up again instead of caching it at bind time, so the click uses the
            // current list.
            if(!CollectionUtils.isEmpty(mDatas)) {
                try {
                    // If the holder is detached getAdapterPosition returns -1 and get throws; the
                    // catch below stops that from crashing the tap.
                    RecommendSerializeItem data = mDatas.get(getAdapterPosition());
                    if(data != null)
                        data.onClick(v.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    	}
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.video_item_serials, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		viewHolder.setData(mDatas.get(i));
	}
	
}
