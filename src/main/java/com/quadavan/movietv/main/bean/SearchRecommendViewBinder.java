/*
 * Shows a titled group of search suggestions as tappable chips in a flow layout. A chip tap posts
 * a SearchTextEvent with that chip's text on the default EventBus. The clear button is shown only
 * for groups with id 1. Its click posts a SearchHistoryCleanEvent, and only when bindData has set
 * its tag. So the visibility and the tag stay in step and decide whether the click does anything.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.event.SearchHistoryCleanEvent;
import com.quadavan.movietv.main.event.SearchTextEvent;
import com.quadavan.movietv.main.view.FlowLayout;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;

public class SearchRecommendViewBinder extends ItemViewBinder<SearchRecommend, SearchRecommendViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_recommend, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchRecommend searchRecommend) {
        holder.bindData(searchRecommend);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private FlowLayout flowLayout;
        private View cleanIv;

        ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flowLayout);
            cleanIv = itemView.findViewById(R.id.cleanIv);
            // The tag is set only for groups with id 1, so a click on this button from any other
            // group does nothing.
            cleanIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null){
                        EventBus.getDefault().post(new SearchHistoryCleanEvent("1"));
                    }
                }
            });
        }

        public void bindData(SearchRecommend searchRecommend) {
            title.setText(searchRecommend.title);

            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            // The holder may be reused, so old chips are removed first; without this, each bind
            // would add chips on top of the last set.
            flowLayout.removeAllViews();
            for (int i = 0; i < searchRecommend.items.size(); i++) {
                TextView tv = (TextView) inflater.inflate(R.layout.search_recommend_item, null);
                // Captured as final so each chip's listener posts its own text.
                final String text = searchRecommend.items.get(i);
                tv.setText(text);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new SearchTextEvent(text));
                    }
                });
                flowLayout.addView(tv);
            }

            // Visibility and tag are always set together: a visible button has a tag, and a hidden
            // one has none.
            if(searchRecommend.id == 1){
                cleanIv.setVisibility(View.VISIBLE);
                cleanIv.setTag(1);
            }else{
                cleanIv.setVisibility(View.GONE);
                cleanIv.setTag(null);
            }
        }
    }

}
