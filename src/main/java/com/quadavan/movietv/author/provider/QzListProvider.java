/*
 * Binds a FollowBar to a row showing an avatar and a name. Tapping the row opens BarActivity_ with
 * the bar's id passed through putUpId. The listener is attached once per holder in initView and
 * reads itemValue when tapped, so a recycled row opens the bar it currently shows.
 */
package com.quadavan.movietv.author.provider;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.FollowBar;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.group.activity.BarActivity_;

public class QzListProvider extends BaseItemAdapter<FollowBar, QzListProvider.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.user_item_qz;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseViewHolder<FollowBar> {

        SimpleDraweeView head;
        TextView nick;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            head = findView(R.id.head);
            nick = findView(R.id.nick);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the bar's id is handed to BarActivity_; the name and avatar are not
                    // passed along.
                    BarActivity_.intent(v.getContext()).putUpId(itemValue.id).start();
                }
            });
        }

        @Override
        public void toView(FollowBar data) {
            head.setImageURI(data.head);
            // String.valueOf shows a null nick as the text "null" instead of throwing.
            nick.setText(String.valueOf(data.nick));
        }
    }
}
