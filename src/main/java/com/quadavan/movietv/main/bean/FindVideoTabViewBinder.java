/*
 * Renders a row of two fixed labels and reports taps to the OnTabClickListener passed to the
 * constructor. Each holder keeps its own selected index in current, starting at 0. A tap updates
 * that index, notifies the listener, then recolours both labels so the chosen one uses the primary
 * colour and the other the muted one.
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

public class FindVideoTabViewBinder extends ItemViewBinder<FindVideoTab, FindVideoTabViewBinder.ViewHolder> {

    /**
     * Called on every tap with no null check, so the constructor argument must not be null.
     */
    OnTabClickListener onTabClickListener;
    public FindVideoTabViewBinder(OnTabClickListener onTabClickListener){
        this.onTabClickListener = onTabClickListener;
    }

    @NonNull
    @Override
    protected FindVideoTabViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.find_video_tab_item, parent, false);
        return new FindVideoTabViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FindVideoTabViewBinder.ViewHolder holder, @NonNull FindVideoTab FindVideoTab) {
        holder.bindData(FindVideoTab);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tab1;
        TextView tab2;
        private int colorSelected;
        private int colorUnSelect;

        ViewHolder(View itemView) {
            super(itemView);
            tab1 = (TextView) itemView.findViewById(R.id.tab1);
            tab2 = (TextView) itemView.findViewById(R.id.tab2);
            // Both colours are read once per holder and reused on every bind and tap.
            colorSelected = itemView.getResources().getColor(R.color.colorPrimary);
            colorUnSelect = itemView.getResources().getColor(R.color.text18);
        }

        public void bindData(FindVideoTab findVideoTab) {
            tab1.setText("最新");
            tab2.setText("评价最高");
            tab1.setOnClickListener(this);
            tab2.setOnClickListener(this);
            tab1.setTextColor(current==0?colorSelected:colorUnSelect);
            tab2.setTextColor(current==1?colorSelected:colorUnSelect);
        }

        /**
         * The selection lives in the holder, not in the bound item. It survives a rebind and
         * carries over to whatever item is next bound to this holder.
         */
        private int current = 0;
        @Override
        public void onClick(View v) {
            // Any view other than tab1 is treated as tab2, since only the two labels get this
            // listener; tapping tab2 sets current to 1 and the listener receives 2.
            if(v == tab1){
                current = 0;
            }else{
                current = 1;
            }
            // the listener receives a 1-based tab index
            onTabClickListener.onTabClick(current+1);
            setCurrent();
        }

        public void setCurrent() {
            tab1.setTextColor(current==0?colorSelected:colorUnSelect);
            tab2.setTextColor(current==1?colorSelected:colorUnSelect);
        }
    }

    public interface OnTabClickListener{
        void onTabClick(int tabId);
    }
}
