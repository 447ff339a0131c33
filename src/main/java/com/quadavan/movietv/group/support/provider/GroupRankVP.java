/*
 * Binds one row of a bar ranking list, showing the rank number, head image, nickname and total
 * score of a BarRankList.BarRank. initView looks up the views once and attaches a shared click
 * listener to the head and nickname. That listener opens BarActivity_ for the bound item's id,
 * while toView writes the item's fields into the views.
 */
package com.quadavan.movietv.group.support.provider;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.group.activity.BarActivity_;
import com.quadavan.movietv.group.db.remote.BarRankList;

public class GroupRankVP extends BaseItemAdapter<BarRankList.BarRank, GroupRankVP.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.group_item_rank;
    }

    @Override
    protected ViewHolder newInstance(View view) {
        return new ViewHolder(view);
    }



    public class ViewHolder extends BaseItemAdapter.BaseViewHolder<BarRankList.BarRank> {
        SimpleDraweeView headSdv;
        TextView nickTxt;
        TextView valueTxt;
        TextView numTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            headSdv = findView(R.id.headSdv);
            nickTxt = findView(R.id.nickTxt);
            valueTxt = findView(R.id.valueTxt);
            numTxt = findView(R.id.numTxt);

            // One listener serves both views and reads itemValue at click time. A recycled holder
            // therefore opens the bar of the item bound most recently, not the one present when
            // initView ran.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BarActivity_.intent(v.getContext()).putUpId(itemValue.id).start();
                }
            };
            headSdv.setOnClickListener(listener);
            nickTxt.setOnClickListener(listener);
        }

        @Override
        public void toView(BarRankList.BarRank data) {
            // _rankNum is shown as stored; this adapter does not compute ranks.
            numTxt.setText(String.valueOf(data._rankNum));
            headSdv.setImageURI(data.head);
            // String.valueOf turns a null nick into the text "null" instead of throwing.
            nickTxt.setText(String.valueOf(data.nick));
            valueTxt.setText(String.valueOf(data.totalScore));
        }
    }
}
