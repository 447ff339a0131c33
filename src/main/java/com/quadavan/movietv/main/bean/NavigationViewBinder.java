/*
 * Renders a Navigation as a nested RecyclerView of navigation cells. Each holder creates its own
 * MultiTypeAdapter, with NavigationCellViewBinder registered for RecommendBanner.Item, and
 * attaches it once. Binding only swaps the adapter's item list and refreshes it.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class NavigationViewBinder extends ItemViewBinder<Navigation, NavigationViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_item_navigation, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Navigation navigation) {
        if (holder.adapter != null) {
            // The whole list is replaced, so notifyDataSetChanged redraws every cell rather than
            // animating changes.
            holder.adapter.setItems(navigation.list);
            holder.adapter.notifyDataSetChanged();
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            // Created and decorated in the constructor, so repeated binds reuse one adapter and
            // never add the spacing decoration twice.
            adapter = new MultiTypeAdapter();
            adapter.register(RecommendBanner.Item.class, new NavigationCellViewBinder());
            recyclerView.setAdapter(adapter);

            // Spacing is given in dp (20 and 15) and converted to pixels before it reaches the
            // decoration.
            int spacingHor = DisplayUtils.dipToPx(20.0F);
            int spacingVer = DisplayUtils.dipToPx(15.0F);
            recyclerView.addItemDecoration(new SpacingItemDecoration(0, spacingHor, 0, spacingHor, 0, 0, 0, spacingVer, false));
        }
    }
}
