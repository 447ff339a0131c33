/*
 * Shows a section heading in the search results by inflating search_result_title_one and copying
 * SearchResultTitle.title into its text view. A divider under the heading is toggled on each bind
 * by comparing the title text.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;

import me.drakeet.multitype.ItemViewBinder;

public class SearchResultTitleViewBinder extends ItemViewBinder<SearchResultTitle, SearchResultTitleViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_result_title_one, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchResultTitle title) {
        holder.textView.setText(title.title);
        // The divider shows only when the title equals "影片" exactly. Both branches set visibility,
        // so a recycled holder never keeps the previous heading's divider. A null title would
        // throw here.
        holder.divider.setVisibility(title.title.equals("影片")? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            divider = itemView.findViewById(R.id.divider);
        }

    }
}
