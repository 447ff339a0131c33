/*
 * Shows a list of Account rows, each with nick and head image, in a RecyclerView. Tapping a row
 * opens UpMainCreationActivity_ with that account's id as targetUid. Each ViewHolder keeps the
 * Account bound to it last, so after recycling the click handler uses the row's current data.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.List;

public class VideoYyzpAdapter extends RecyclerView.Adapter<VideoYyzpAdapter.ViewHolder>
{

    /**
     * The caller's list itself; a null list gives zero rows.
     */
    private List<Account> mDatas;
    private LayoutInflater mInflater;

    public VideoYyzpAdapter(Context context, List<Account> datats)
    {
        // Built once from the constructor's context and reused when each row is inflated.
        this.mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount()
    {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public VideoYyzpAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = mInflater.inflate(R.layout.video_info_upmain_item1, viewGroup,
                        false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        viewHolder.setData(mDatas.get(i));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView name;
        private SimpleDraweeView head;
        /**
         * Set by setData; onClick relies on a bind having happened before any tap.
         */
        private Account account;

        public ViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            // The holder is the click listener for the whole row view, not just the name or image.
            itemView.setOnClickListener(this);
        }

        public void setData(Account data)
        {
            account = data;
            name.setText(data.nick);
            head.setImageURI(data.head);
        }

        @Override public void onClick(View v) {
            // Uses the row view's own context to start the screen for the bound account.
            UpMainCreationActivity_.intentBuilder(itemView.getContext()).targetUid(account.id).start();
        }
    }

}
