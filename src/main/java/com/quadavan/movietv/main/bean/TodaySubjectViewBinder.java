/*
 * Shows a horizontal row of topic cards under an "all" link. The holder sets up a horizontal
 * LinearLayoutManager with a 12dp gap to the right of each card. It creates the MultiTypeAdapter
 * on the first bind and on later binds only swaps in the new list. The link posts a
 * SwitchPageEvent on the default EventBus.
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
import com.quadavan.movietv.main.event.SwitchPageEvent;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.MultiTypeAdapter;

public class TodaySubjectViewBinder extends BaseBinder<TodaySubject, TodaySubjectViewBinder.ViewHolder> {
	@NonNull
	@Override
	protected TodaySubjectViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
	                                                               @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.today_subject, parent, false);
		return new TodaySubjectViewBinder.ViewHolder(root);
	}

	public static class ViewHolder extends BaseBinder.ViewHolder<TodaySubject> implements View.OnClickListener {
		RecyclerView recyclerView = (RecyclerView) f(R.id.recyclerView);
		TextView allTextView = (TextView) f(R.id.allTextView);
		MultiTypeAdapter adapter;

		ViewHolder(View itemView) {
			super(itemView);
			recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					// Only the right edge gets space, so the last card also has a 12dp trailing
					// gap.
					outRect.right = DisplayUtils.dipToPx(12.0F);
				}
			});
			allTextView.setOnClickListener(this);
		}

		@Override
		public void bindData(TodaySubject data) {
			super.bindData(data);
			// An adapter already on the RecyclerView means an earlier bind of this holder has
			// built the adapter field, which is then refilled instead of rebuilt.
			if (recyclerView.getAdapter() != null) {
				adapter.setItems(data.list);
				adapter.notifyDataSetChanged();
			} else {
				adapter = new MultiTypeAdapter(data.list);
				adapter.register(TodaySubjectItem.class, new TodaySubjectItemViewBinder());
				recyclerView.setAdapter(adapter);
			}
		}

		@Override
		public void onClick(View v) {
			if (v == allTextView) {
				EventBus.getDefault().post(new SwitchPageEvent(1,0));
			}
		}
	}
}
