/*
 * Renders one Account as an avatar and nickname, as used by the user strip in
 * SearchResultUserViewBinder, and opens that account's creation page on tap. bindData sets a fresh
 * click listener on each bind, so a recycled holder opens the account it currently shows rather
 * than an earlier one.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.user.db.remote.Account;

import me.drakeet.multitype.ItemViewBinder;

public class SearchUserItemViewBinder extends ItemViewBinder<Account, SearchUserItemViewBinder.ViewHolder>{

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_user_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Account up) {
        holder.bindData(up);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        public void bindData(final Account up) {
            // The head string and nick are shown as given, without checks.
            this.avatar.setImageURI(up.head);
            this.name.setText(up.nick);

            // Copies the id into a final local, so the anonymous listener captures this value at
            // bind time.
            final long upId = up.id;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpMainCreationActivity_
                            .intentBuilder(v.getContext())
                            .targetUid(upId)
                            .start();
                }
            });
        }
    }

}
