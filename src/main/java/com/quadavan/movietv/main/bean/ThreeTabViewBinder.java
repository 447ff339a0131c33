/*
 * Binds a ThreeTab to a fixed row of slots. Each ViewGroup child of the group container becomes a
 * clickable slot when the holder is built. A bind copies each item's title into its slot's second
 * child, records the item's 1-based position and stores the item as the slot's tag. A click reads
 * the tag back, opens subject detail, the rank screen or a routed URL according to the item type,
 * and then logs an analytics event carrying the position.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.UriRouter;
import com.quadavan.movietv.main.RankActivity_;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThreeTabViewBinder extends BaseBinder<ThreeTab, ThreeTabViewBinder.ViewHolder> {
	@NonNull
	@Override
	protected ThreeTabViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
	                                                           @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_three_tab, parent, false);
		return new ThreeTabViewBinder.ViewHolder(root);
	}

	public static class ViewHolder extends BaseBinder.ViewHolder<ThreeTab> implements View.OnClickListener {

		ArrayList<ViewGroup> viewGroups = new ArrayList<>();

		ViewHolder(View itemView) {
			super(itemView);
			ViewGroup viewGroup = (ViewGroup) itemView.findViewById(R.id.group);
			// Only ViewGroup children are collected, so viewGroups can be shorter than the group's
			// child count.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View v = viewGroup.getChildAt(i);
				if (v instanceof ViewGroup) {
					viewGroups.add((ViewGroup) v);
					v.setOnClickListener(this);
				}
			}
		}

		@Override
		public void bindData(ThreeTab data) {
			super.bindData(data);
			if (data.list != null && viewGroups != null) {

				RecommendBanner.Item item;
				ViewGroup child;
				try {
					ViewGroup viewGroup = (ViewGroup) itemView.findViewById(R.id.group);
					// The slot count is capped by the children. If data.list is shorter, the
					// slots past its end are cleared of title and tag.
					int size = Math.min(viewGroup.getChildCount(), viewGroups.size());
					for (int i = 0; i < size; i++) {
						if (i >= data.list.size()) {
							child = viewGroups.get(i);
							((TextView) child.getChildAt(1)).setText("");
							// A null tag makes onClick ignore the empty slot.
							child.setTag(null);
							continue;
						}
						item = data.list.get(i);
						// Positions are 1-based, so the first slot logs the event ending in "_1".
						item.pos = i + 1;
						child = viewGroups.get(i);
						((TextView) child.getChildAt(1)).setText(String.format("%s    ", item.title));

						child.setTag(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				RecommendBanner.Item item = (RecommendBanner.Item) v.getTag();
				if (item.type == 1) {
					SubjectDetailActivity_.intent(v.getContext()).setFeatureId(item.serviceId).setTitleString(item.title)
							.start();
				} else if(item.type == 0) {
					RankActivity_.builder(v.getContext()).setIndex(0).start();
				}else {
					UriRouter.routeUrl(v.getContext(), item.url);
				}
				// Logged on every tagged click, whichever branch ran.
				MobclickAgent.onEvent(v.getContext(), "1000_index_recommend_nav_" + item.pos);
			}

		}
	}
}
