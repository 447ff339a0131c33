/*
 * Lists episodes or commentary items and tracks which one is selected through each item's _select
 * flag. updateData swaps in a new list, clears every flag and marks the first item, then
 * refreshes. onCreateViewHolder picks one of two layouts from isTeleplay, and ViewHolder.setData
 * fills either the part label (teleplay) or the uploader avatar (other). Taps on the avatar open
 * the uploader's page; any other tap clears all flags and reports the index and item to the
 * SelectItemListener.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.util.List;

public class VideoSayAdapter extends RecyclerView.Adapter<VideoSayAdapter.ViewHolder> {
	/**
	 * Fixed at construction; it chooses both the row layout and which optional view setData fills.
	 */
	private boolean isTeleplay;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so the _select flags are written straight into the caller's items.
	 */
	private List<MainVideoItem> mDatas;
	
	public VideoSayAdapter(Context context, List<MainVideoItem> datats, boolean isTeleplay){
		this.mDatas = datats;
		this.isTeleplay = isTeleplay;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * With a null or empty list nothing is marked and the adapter simply shows zero rows.
	 */
	public void updateData(List<MainVideoItem> datats){
		this.mDatas = datats;
		if(mDatas != null && !mDatas.isEmpty()){
			updateDefault();
			// Done after updateDefault so exactly one item, the first, ends up selected.
			mDatas.get(0)._select = true;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Only resets the flags; views change only when rows are rebound.
	 */
	void updateDefault(){
		if(mDatas != null && !mDatas.isEmpty()){
			for(int i = 0; i < mDatas.size();i++){
				mDatas.get(i)._select = false;
			}
		}
	}
	
	/**
	 * Must be set before any non-avatar row is tapped, since onClick calls it without a null
	 * check.
	 */
	private SelectItemListener itemListener;
	
	public void setSelectItemListener(SelectItemListener itemListener) {
		this.itemListener = itemListener;
	}
	
	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    	public MainVideoItem data;
    	/**
    	 * The adapter position passed in at bind time; it is what the listener receives on click.
    	 */
    	private int index;
    	
    	private SimpleDraweeView head;
    	private TextView desc;
		private TextView label;
    	
        public ViewHolder(View view) {
        	super(view);
           desc = (TextView) view.findViewById(R.id.desc);
			label = (TextView) view.findViewById(R.id.label);
           head = (SimpleDraweeView) view.findViewById(R.id.head);
           // The teleplay layout may lack a head view, so the click listener is attached only when
           // it exists.
           if(head != null){
        	   head.setOnClickListener(this);
           }
           view.setOnClickListener(this);
        }
        
        public void setData(MainVideoItem data, int index){
        	this.data = data;
        	this.index = index;
           desc.setText(data.title);
           // In teleplay mode the label shows the part number only for items whose serialType is
           // 1.
           if(isTeleplay) {
			   if(label != null){
				   label.setVisibility(data.serialType == 1 ? View.VISIBLE : View.GONE);
				   label.setText(String.valueOf(data._part));
			   }
           }
           else {
               if(data.up != null && data.up.head != null){
                   head.setImageURI(data.up.head);
               } else {
                   // Clears the avatar so a recycled row does not keep the previous uploader's
                   // picture.
                   head.setImageURI((android.net.Uri) null);
               }
           }
           // Binding always sets the selected state either way, so reused rows show the flag of
           // the item they now hold.
           if(data._select){
        	   setSelect(true);
           }  else {
			   setSelect(false);
		   }
        }

    	@Override
    	public void onClick(View v) {
    		if(v.getId() == R.id.head){
				if(data.up != null){
					UpMainCreationActivity_.intentBuilder(itemView.getContext())
							.targetUid(data.up.id)
							.start();
				}
    		}  else {
    			// All flags are cleared before the listener runs, leaving it to decide which item
    			// becomes selected.
    			updateDefault();
        	    itemListener.onSelectItem(index, data);
    		}
    	}
    	
    	/**
    	 * Drives the views' selected state, which the layout's state drawables or color lists can
    	 * react to.
    	 */
    	public void setSelect(boolean value){
    		if(desc != null)
    			desc.setSelected(value);
    		if(label != null)
    			label.setSelected(value);
    	}
    }
    
    public interface SelectItemListener{
    	public void onSelectItem(int pos, MainVideoItem data);
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(this.isTeleplay ? R.layout.video_info_say_item_1 : R.layout.video_info_say_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		viewHolder.setData(mDatas.get(i),i);
	}
	
}
