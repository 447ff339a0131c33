/*
 * Shows the users matched by a search as a titled horizontal strip, plus a "more" link to the full
 * user list. Each ViewHolder builds one MultiTypeAdapter over its own items list, registered with
 * SearchUserItemViewBinder for Account rows. bindData refills that list from the SearchResultUser
 * and notifies the adapter, and onClick reads the searchResultUser stored by the last bind.
 */
package com.quadavan.movietv.main.bean;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.CommonListActivity_;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class SearchResultUserViewBinder extends ItemViewBinder<SearchResultUser, SearchResultUserViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_user_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchResultUser searchResultUser) {
        holder.bindData(searchResultUser);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView title;
        RecyclerView recyclerView;
        TextView more;

        SearchResultUser searchResultUser;

        /**
         * Handed to multiTypeAdapter at construction; bindData clears and refills this same list
         * and then notifies, rather than creating a new list.
         */
        private ArrayList<Account> items = new ArrayList<>();
        MultiTypeAdapter multiTypeAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            more = (TextView) itemView.findViewById(R.id.more);

            // Horizontal, non-reversed layout, so the accounts scroll sideways.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
            multiTypeAdapter = new MultiTypeAdapter(items);

            multiTypeAdapter.register(Account.class, new SearchUserItemViewBinder());

            recyclerView.setAdapter(multiTypeAdapter);

            more.setOnClickListener(this);
        }

        public void bindData(SearchResultUser searchResultUser) {
            this.searchResultUser = searchResultUser;
            title.setText(searchResultUser.name);
            int shownCount = searchResultUser.items.size();
            // More than five accounts shows four plus the link; five or fewer shows all with the
            // link hidden. Example: six accounts show four, five accounts show five.
            if (searchResultUser.items.size() > 5) {
                shownCount = 4;

                more.setVisibility(View.VISIBLE);
                setMoreText(searchResultUser.searchText);
            } else {
                more.setVisibility(View.GONE);
            }

            // subList(0, shownCount) is a view of the source list, and addAll copies its elements
            // into items, so the source list is not altered. An empty source gives an empty strip.
            items.clear();
            items.addAll(searchResultUser.items.subList(0, shownCount));

            multiTypeAdapter.notifyDataSetChanged();
        }

        public void setMoreText(String keyword) {
            // Same highlighting as the search "more" row: index 3 skips "更多“", and end is the
            // closing quote before the fixed suffix, so only the keyword is colored.
            String text = "更多“" + keyword + "”用户";
            int end = text.lastIndexOf("”");
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.colorPrimary)), 3, end, 256);
            more.setText(ssb);
        }

        @Override
        public void onClick(View v) {
            // The title and searchType 1 are fixed here; only the keyword comes from the bound
            // item. The listener sits on the more view, which bindData shows only above five
            // accounts.
            CommonListActivity_
                    .intentBuilder(v.getContext())
                    .title("更多用户")
                    .target(1)
                    .keyword(searchResultUser.searchText)
                    .searchType(1)
                    .start();
        }
    }
}
