/*
 * Binds one serial card for the recommendation strip. The version given to the constructor is
 * passed to every holder, and it chooses between two ways of reading the item. Version 2 reads
 * uploader details from uploaderList. Any other version reads them from the item itself. onClick
 * opens the uploader page from the head or nick. A tap on the whole card opens the video page,
 * either directly or through RecommendSerializeItem.onClick, and then logs an analytics event.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.group.support.poker.AccountPokerAdapter;
import com.quadavan.movietv.group.support.widget.PokerView;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendSerializeItemViewBinder extends BaseBinder<RecommendSerializeItem, RecommendSerializeItemViewBinder.ViewHolder> {

    /**
     * Only version 2 changes behaviour; every other value takes the plain path in bindData and
     * onClick.
     */
    private int version;

    public RecommendSerializeItemViewBinder(int v) {
        this.version = v;
    }

    @NonNull
    @Override
    protected RecommendSerializeItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_index_serialize_item, parent, false);
        return new RecommendSerializeItemViewBinder.ViewHolder(root, version);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<RecommendSerializeItem> implements View.OnClickListener {
        private int version;
        TextView title = f(R.id.title);
        TextView desc = f(R.id.desc);
        TextView nick = f(R.id.nick);
        SimpleDraweeView image = f(R.id.image);
        SimpleDraweeView head = f(R.id.head);
        TextView status = f(R.id.status);
        View singleLayout = f(R.id.singleLayout);

        PokerView usersPv;

        ViewHolder(View itemView, int version) {
            // Runs the one-argument constructor first, so version is still 0 during it and is
            // assigned only afterwards.
            this(itemView);
            this.version = version;
        }

        ViewHolder(View itemView) {
            super(itemView);
            // usersPv is looked up and null-checked because not every layout includes it. At most
            // 10 avatars are shown, and the negative divider overlaps neighbours by 6dp.
            usersPv = f(R.id.usersPv);
            if (usersPv != null) {
                usersPv.setLimit(10);
                usersPv.setDivider(-DisplayUtils.dipToPx(6.0F));
            }

            itemView.setOnClickListener(this);
            head.setOnClickListener(this);
            nick.setOnClickListener(this);
        }

        public void bindData(RecommendSerializeItem s) {
            super.bindData(s);
            title.setText(s.title);
            image.setImageURI(s.cover);
            // Version 2 treats the item as a group whose members sit in uploaderList. The first
            // member, s0, supplies the head, nick and status badge.
            if (version == 2) {
                if(s.uploaderList != null && !s.uploaderList.isEmpty()){
                    RecommendSerializeItem s0 = s.uploaderList.get(0);
                    // With several members, the avatar stack and a count such as "3个连载" replace
                    // the single-uploader layout. Every member's up is added, null or not.
                    if(s.uploaderList.size() > 1){
                        usersPv.setVisibility(View.VISIBLE);
                        singleLayout.setVisibility(View.GONE);
                        ArrayList<Account> accounts = new ArrayList<>();
                        for (RecommendSerializeItem si:s.uploaderList){
                            accounts.add(si.up);
                        }
                        usersPv.setAdapter(new AccountPokerAdapter(accounts));
                        desc.setText(String.format("%d个连载", s.uploaderList.size()));
                    }else{
                        usersPv.setVisibility(View.GONE);
                        singleLayout.setVisibility(View.VISIBLE);
                        head.setImageURI(s0.up.head);
                        nick.setText(s0.up.nick);
                        // For a single member, a finished serial of 12 episodes reads "12P完结", and
                        // an ongoing one reads "更至12P".
                        if (s0.status == RecommendSerialize.COMPLETE) {
                            desc.setText(String.format("%dP完结", s0.total));
                        } else {
                            desc.setText(String.format("更至%dP", s0.total));
                        }
                    }
                    // Runs for both branches, so head and nick always come from the first member,
                    // even when the single layout is hidden.
                    head.setImageURI(s0.up.head);
                    nick.setText(s0.up.nick);
                    status.setActivated(s0.status == RecommendSerialize.COMPLETE);
                    status.setText(s0.status == RecommendSerialize.COMPLETE ? "完" : "更");
                } else {
                    // With no members, only status and desc are cleared.
                    status.setText("");
                    desc.setText("");
                }
            } else {
                // Outside version 2, the article cover replaces the item's own cover when an
                // article is present.
                if (s.article != null) {
                    image.setImageURI(s.article.cover);
                }
                if (s.up != null) {
                    head.setImageURI(s.up.head);
                    nick.setText(s.up.nick);
                }
                status.setActivated(s.status == RecommendSerialize.COMPLETE);
                status.setText(s.status == RecommendSerialize.COMPLETE ? "完" : "更");

                if (s.status == RecommendSerialize.COMPLETE) {
                    desc.setText(String.format("%dP完结", s.total));
                } else {
                    desc.setText(String.format("更至%dP", s.total));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (data == null) {
                return;
            }
            // Both head and nick use data.up, not a member of uploaderList, even in version 2.
            if (v.getId() == R.id.head || v.getId() == R.id.nick) {
                if (data.up != null) {
                    UpMainCreationActivity_.intentBuilder(v.getContext()).targetUid(data.up.id).start();
                }
            } else if (itemView == v) {
                if(version == 2){
                    // Version 2 needs a non-zero articleId and opens the last episode id of the
                    // first member. Any failure, such as an empty list, is printed and returns
                    // early, so the event below is skipped.
                    if(data.articleId != 0){
                        try{
                            RecommendSerializeItem data0 = data.uploaderList.get(0);
                            List<Long> cids = data0.cids;
                            long videoId = cids.get(cids.size() - 1);
                            VideoInfoActivity_.builder(v.getContext()).setArticleId(data.articleId).setVideoId(videoId).start();
                        }catch (Exception e){
                            e.printStackTrace();
                            return;
                        }
                    }

                }else {
                    data.onClick(v.getContext());
                }
                // Logged after both paths, including version 2 with a zero articleId, where
                // nothing was opened.
                MobclickAgent.onEvent(v.getContext(), "1000_index_recommend_series");
            }
        }
    }
}
