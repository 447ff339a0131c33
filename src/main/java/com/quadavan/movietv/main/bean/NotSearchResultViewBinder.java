/*
 * Shows a no-results message for a NotSearchResult, with the searched keyword coloured. Binding
 * passes the item to the holder's bindData. That builds the message and colours only the keyword
 * part with colorPrimary.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;

import me.drakeet.multitype.ItemViewBinder;

public class NotSearchResultViewBinder extends ItemViewBinder<NotSearchResult, NotSearchResultViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.not_search_result, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NotSearchResult notSearchResult) {
        holder.bindData(notSearchResult);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }

        public void bindData(NotSearchResult notSearchResult) {
            setMoreText(notSearchResult.keyword);
        }

        public void setMoreText(String content) {
            // An empty or null keyword leaves the text view unchanged.
            if (!TextUtils.isEmpty(content)) {
                String text = "没有找到“" + content + "”相关内容";
                // lastIndexOf finds the closing quote after the keyword, so a keyword that itself
                // contains that quote mark is still coloured in full.
                int lastIndex = text.lastIndexOf("”");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                // Index 5 is just past the opening quote, so the span covers only the keyword; for
                // keyword "abc" it spans indices 5 to 8.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.colorPrimary)), 5, lastIndex, 256);
                textView.setText(spannableStringBuilder);
            }
        }
    }
}
