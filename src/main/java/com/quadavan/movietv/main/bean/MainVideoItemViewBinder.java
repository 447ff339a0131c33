/*
 * Binds MainVideoItem entries to video rows showing the cover, uploader avatar and nick, an
 * optional article name, the play count and the title. The binder may carry an entry event name.
 * Its non-static ViewHolder reads that name on tap, so each holder belongs to the binder that
 * created it. Taps on the avatar or name open an uploader page, and taps elsewhere on the row open
 * video info and log an analytics event.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class MainVideoItemViewBinder extends ItemViewBinder<MainVideoItem, MainVideoItemViewBinder.ViewHolder> {
    /**
     * Fallback analytics event for row taps. It is null when the no-argument constructor is used,
     * and then only items with their own _event are logged.
     */
    private String entryEvent;
    public MainVideoItemViewBinder() {
    }
    public MainVideoItemViewBinder(String entryEvent) {
        this.entryEvent = entryEvent;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_video_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MainVideoItem mainVideoItem) {
        holder.bindData(mainVideoItem);
    }

    /**
     * Inner rather than static so onClick can reach entryEvent through
     * MainVideoItemViewBinder.this.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView cover;
        SimpleDraweeView avatar;
        TextView name;
        TextView watchers;
        TextView title;
        ViewGroup articleLayout;
        TextView articleName;
        public MainVideoItem item;
        ViewHolder(View itemView) {
            super(itemView);
            this.cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            this.avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.watchers = (TextView) itemView.findViewById(R.id.watchers);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.articleLayout = (ViewGroup) itemView.findViewById(R.id.articleLayout);
            this.articleName = (TextView) itemView.findViewById(R.id.articleName);
            avatar.setOnClickListener(this);
            name.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        void bindData(MainVideoItem mainVideoItem) {
            this.item = mainVideoItem;
            ImageLoader.loadImage(cover, mainVideoItem.cover, 480);
            // Without an uploader, both the avatar and name are still set, the name to a fixed
            // placeholder, so a recycled row does not keep the previous uploader.
            if(mainVideoItem.up != null){
                avatar.setImageURI(mainVideoItem.up.head);
                name.setText(mainVideoItem.up.nick);
            }else {
                avatar.setImageURI("");
                name.setText("unknow");
            }
            // INVISIBLE keeps the article row's space when there is no article name. When there is
            // one, it is shown after an opening title bracket.
            if (TextUtils.isEmpty(mainVideoItem.articleName)) {
                articleLayout.setVisibility(View.INVISIBLE);
            } else {
                articleLayout.setVisibility(View.VISIBLE);
                articleName.setText(String.format("《%s", mainVideoItem.articleName));
            }
            watchers.setText(JoinUtils.formatCount(mainVideoItem.playCount));
            title.setText(mainVideoItem.title);
        }

        @Override
        public void onClick(View v) {
            // Avatar and name share one branch. With an uploader it opens that uploader's page by
            // id; otherwise it opens the author page with uid 0.
            if(v.getId() == R.id.avatar || v.getId() == R.id.name){
                if(item.up != null){
                    UpMainCreationActivity_.intentBuilder(v.getContext()).targetUid(item.up.id).start();
                }else {
                    AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(0L).start();
                }
            } else if(itemView == v){
                // After video info opens, the item's own _event is logged if set, otherwise the
                // binder's entryEvent if set. With neither, no event is sent.
                VideoInfoActivity_.builder(v.getContext()).setVideoItem(item).start();
                if(!TextUtils.isEmpty(item._event)) MobclickAgent.onEvent(BaseApplication.appContext, item._event);
                else if(!TextUtils.isEmpty(MainVideoItemViewBinder.this.entryEvent)){
                    MobclickAgent.onEvent(BaseApplication.appContext, MainVideoItemViewBinder.this.entryEvent);
                }
            }
        }
    }
}
