/*
 * Renders the "more" row under a search section and opens the full result list on tap. The binder
 * inflates search_result_more and hands each SearchResultMore to its ViewHolder; bindData stores
 * the item and calls setMoreText, which also fills the title field that onClick later sends to
 * CommonListActivity_, so a click relies on a prior bind of that holder.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.CommonListActivity_;

import me.drakeet.multitype.ItemViewBinder;

public class SearchResultMoreViewBinder extends ItemViewBinder<SearchResultMore, SearchResultMoreViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_result_more, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchResultMore mp) {
        holder.bindData(mp);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView more;

        SearchResultMore searchResultMore;
        /**
         * Header for the opened list; written by setMoreText and read by onClick.
         */
        String title;

        ViewHolder(View itemView) {
            super(itemView);
            more = (TextView) itemView.findViewById(R.id.more);
            itemView.setOnClickListener(this);
        }

        public void bindData(SearchResultMore searchResultMore) {
            this.searchResultMore = searchResultMore;
            setMoreText(searchResultMore.searchText, searchResultMore.type);
        }

        public void setMoreText(String keyword, int searchType) {
            String searchTypeTitle = "";
            // Only codes 2 and 3 get a type label; any other code leaves it empty, so title is
            // just "更多" and the text ends at the closing quote.
            switch (searchType) {
                case 2:
                    searchTypeTitle = "影片";
                    break;
                case 3:
                    searchTypeTitle = "视频";
                    break;
            }
            title = "更多" + searchTypeTitle;
            // String concatenation turns a null keyword into the text "null" instead of failing.
            String text = "更多“" + keyword + "”" + searchTypeTitle;
            // highlight the keyword between the quotation marks
            int start = 3;
            // Index 3 is just past the three-character prefix "更多“". lastIndexOf finds the quote
            // appended after the keyword, so a keyword containing ” is still fully covered.
            // Example: keyword "ab" with type 2 gives "更多“ab”影片", end 5, span [3,5) covering "ab".
            int end = text.lastIndexOf("”");
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.colorPrimary)), start, end, 256);
            more.setText(ssb);
        }

        @Override
        public void onClick(View v) {
            // Passes the stored title, the item's search text and its type code; target is fixed
            // at 1.
            CommonListActivity_
                    .intentBuilder(v.getContext())
                    .title(title)
                    .target(1)
                    .keyword(searchResultMore.searchText)
                    .searchType(searchResultMore.type)
                    .start();
        }

    }
}
