/*
 * Binds one row of a user ranking list from a RankUser, showing the rank number, head image,
 * nickname and ranking value. initView looks up the four views once. toView fills them and sets a
 * click listener on the head and nickname that opens AuthorCreationActivity_ for the bound user.
 */
package com.quadavan.movietv.group.support.provider;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.group.db.remote.RankUser;

public class RankVP extends BaseItemAdapter<RankUser, RankVP.ViewHolder> {


    @Override
    public int resId() {
        return R.layout.group_item_bar_rank;
    }

    @Override
    protected ViewHolder newInstance(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseItemAdapter.BaseViewHolder<RankUser> {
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
        }

        @Override
        public void toView(RankUser data) {
            numTxt.setText(String.valueOf(data._rankNum));
            // The head string goes straight to setImageURI, with no resize options or load
            // callback.
            headSdv.setImageURI(data.head);
            // String.valueOf shows a null nick as the text "null" instead of throwing.
            nickTxt.setText(String.valueOf(data.nick));
            valueTxt.setText(String.valueOf(data.rankingValue));

            // A new listener is made on every bind. It reads itemValue when clicked, not the data
            // parameter, so it opens whichever user the holder holds at that moment.
            View.OnClickListener listener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(itemValue.id).start();
                }
            };
            headSdv.setOnClickListener(listener);
            nickTxt.setOnClickListener(listener);
        }
    }
}
