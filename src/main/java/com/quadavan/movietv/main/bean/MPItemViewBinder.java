/*
 * Renders an MPItem as a list row and handles taps on it. onCreateViewHolder inflates the row, and
 * onBindViewHolder hands each item to ViewHolder.bindData. bindData fills in the title, cover,
 * score, collection size, rank badge and cast line. It then shows either a FlowLayout of up
 * accounts capped by a measured height, with a more toggle, or a subscribe button. The holder
 * keeps the bound item in mpItem. The selected state of more records whether the up list is
 * expanded, and the selected state of requestMP records whether the item is subscribed. onClick
 * reads these states to choose between showMore and hideMore, or between the cancelWatch and
 * wannaWatch API calls, and posts a RefreshEvent after either call succeeds.
 */
package com.quadavan.movietv.main.bean;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.StateResponse;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.main.fragment.HejiDetailFragment_;
import com.quadavan.movietv.main.view.FlowLayout;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.event.RefreshEvent;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.WannaWatch;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.ItemViewBinder;

public class MPItemViewBinder extends ItemViewBinder<MPItem, MPItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.mp_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MPItem mPItem) {
        holder.bindData(mPItem);
    }

    /**
     * View lookups run once per row view. The row, more and requestMP all use this holder as their
     * click listener, so onClick tells them apart by identity. Up views added in bindData,
     * showMore and hideMore use it too and are recognised by their Account tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;
        SimpleDraweeView coverImageView;
        TextView requestMP;
        TextView requestMPTips;
        TextView requestMPCount;
        FlowLayout flowLayout;
        TextView more;
        ImageView haspianyuanIv;
        TextView rankNoTv;
        ImageView rankNoIv;
        TextView descTv;
        TextView scoreTv;
        TextView hejiSizeTv;
        /**
         * Item currently bound, replaced on each rebind when the holder is recycled. It is null
         * until the first bindData, and onClick checks that before doing anything.
         */
        MPItem mpItem;
        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            coverImageView = (SimpleDraweeView) itemView.findViewById(R.id.coverImageView);
            requestMP = (TextView) itemView.findViewById(R.id.requestMP);
            // Starts selected. bindData sets this state again only on the subscribe path, so rows
            // that show ups, where the button is hidden, keep whatever state it last had.
            requestMP.setSelected(true);
            requestMPTips = (TextView) itemView.findViewById(R.id.requestMPTips);
            requestMPCount = (TextView) itemView.findViewById(R.id.requestMPCount);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flowLayout);
            more = (TextView) itemView.findViewById(R.id.more);
            haspianyuanIv = (ImageView) itemView.findViewById(R.id.haspianyuanIv);
            rankNoTv = (TextView) itemView.findViewById(R.id.rankNoTv);
            rankNoIv = (ImageView) itemView.findViewById(R.id.rankNoIv);
            descTv = (TextView) itemView.findViewById(R.id.descTv);
            scoreTv = (TextView) itemView.findViewById(R.id.scoreTv);
            hejiSizeTv = (TextView) itemView.findViewById(R.id.hejiSizeTv);
            itemView.setOnClickListener(this);
            more.setOnClickListener(this);
            requestMP.setOnClickListener(this);
        }

        public void bindData(MPItem mPItem){
            this.mpItem = mPItem;
            nameTextView.setText(mPItem.name);
            coverImageView.setImageURI(mPItem.cover);
            // The score is hidden for zero or negative ratings. Otherwise it shows one decimal
            // plus a trailing space, e.g. 8.26 gives "8.3 ". String.format uses the default
            // locale, so the decimal mark follows it.
            if(mPItem.dbRate <= 0){
                scoreTv.setVisibility(View.GONE);
            }else {
                scoreTv.setVisibility(View.VISIBLE);
                scoreTv.setText(String.format("%.1f ", mPItem.dbRate));
            }

            if(mpItem.collection != null){
                hejiSizeTv.setText("合辑" + mpItem.collection.total);
                hejiSizeTv.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the label's space in the layout when the item
                // has no collection.
                hejiSizeTv.setVisibility(View.INVISIBLE);
            }

            // The badge needs both the _isShowRank flag and a positive rank. Ranks 1 to 3 each get
            // their own icon with white text. Ranks 4 to 9 share icon_250_rank_4, and 10 and up
            // share icon_250_rank_5, both with gray text. E.g. rank 7 takes the fourth icon and
            // rank 12 the fifth.
            if(mPItem._isShowRank && mPItem.rank > 0){
                rankNoTv.setVisibility(View.VISIBLE);
                rankNoIv.setVisibility(View.VISIBLE);
                rankNoTv.setText(String.valueOf(mPItem.rank) + " ");
                if(mPItem.rank == 1){
                    rankNoIv.setImageResource(R.mipmap.icon_250_rank_1);
                    rankNoTv.setTextColor(Color.WHITE);
                }else if (mPItem.rank == 2){
                    rankNoIv.setImageResource(R.mipmap.icon_250_rank_2);
                    rankNoTv.setTextColor(Color.WHITE);
                }else if (mPItem.rank == 3){
                    rankNoIv.setImageResource(R.mipmap.icon_250_rank_3);
                    rankNoTv.setTextColor(Color.WHITE);
                }else if(mPItem.rank < 10){
                    rankNoIv.setImageResource(R.mipmap.icon_250_rank_4);
                    rankNoTv.setTextColor(Color.GRAY);
                }else {
                    rankNoIv.setImageResource(R.mipmap.icon_250_rank_5);
                    rankNoTv.setTextColor(Color.GRAY);
                }
            }else {
                rankNoTv.setVisibility(View.GONE);
                rankNoIv.setVisibility(View.GONE);
            }
            if(mPItem.sourceStatus > 0){
                haspianyuanIv.setVisibility(View.VISIBLE);
            }else {
                haspianyuanIv.setVisibility(View.GONE);
            }
            // The two layouts are exclusive: with ups, the flow layout replaces the subscribe
            // button, tips and count, and without ups it is the reverse. Every view touched here
            // is set in both branches because a recycled holder may have shown the other layout
            // before.
            if(!CollectionUtils.isEmpty(mPItem.ups)){
                flowLayout.setVisibility(View.VISIBLE);
                requestMP.setVisibility(View.GONE);
                requestMPTips.setVisibility(View.GONE);
                requestMPCount.setVisibility(View.GONE);
                LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                // Cleared first because a recycled holder still holds the previous item's up
                // views.
                flowLayout.removeAllViews();
                for (int i = 0; i < mPItem.ups.size(); i++) {
                    // Inflated with no parent, so the layout attributes on the up item's root are
                    // not applied when it is added.
                    View upItemView = inflater.inflate(R.layout.mp_up_item, null);
                    SimpleDraweeView avatar = (SimpleDraweeView) upItemView.findViewById(R.id.avatar);
                    TextView name = (TextView) upItemView.findViewById(R.id.name);
                    Account up = mPItem.ups.get(i);
                    avatar.setImageURI(up.head);
                    name.setText(up.nick);
                    upItemView.setTag(up);
                    upItemView.setOnClickListener(this);
                    // Each up is added only while the measured flow height stays under 80dp. Once
                    // a child brings it to that height, nothing more is added, so the height stays
                    // there and every later up takes the else branch. As a result, more ends
                    // visible and unselected exactly when some up was left out.
                    if(lessThanThree(flowLayout)){
                        more.setVisibility(View.GONE);
                        flowLayout.addView(upItemView);
                    }else {
                        more.setVisibility(View.VISIBLE);
                        more.setSelected(false);
                    }
                }
            }else {
                flowLayout.removeAllViews();
                flowLayout.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                requestMP.setVisibility(View.VISIBLE);
                // A null state and isWannaWatched == 0 both show the unselected button with the
                // tips. Any other value shows the button selected, with the watcher count in place
                // of the tips.
                if(mPItem.wannaWatchState == null){
                    requestMP.setSelected(false);
                    requestMP.setText("订阅");
                    requestMPTips.setVisibility(View.VISIBLE);
                    requestMPCount.setVisibility(View.GONE);
                }else if(mPItem.wannaWatchState.isWannaWatched != 0){
                    requestMP.setSelected(true);
                    requestMP.setText("已订阅");
                    requestMPTips.setVisibility(View.GONE);
                    requestMPCount.setVisibility(View.VISIBLE);
                    requestMPCount.setText("共" + mPItem.wannaWatchState.wannaWatchCount +"人坐等解说");
                }else {
                    requestMP.setSelected(false);
                    requestMP.setText("订阅");
                    requestMPTips.setVisibility(View.VISIBLE);
                    requestMPCount.setVisibility(View.GONE);
                }
            }
            // The cast line uses only the first director and at most the first three actors,
            // joined by an ideographic space when both are present. E.g. director A with actors B,
            // C, D, E yields the director label with A, then U+3000, then the actor label followed
            // by " B C D". Non-null filmmakers with both lists empty leave the text empty.
            if(mPItem.filmmakers != null){
                StringBuilder actorStr = new StringBuilder();
                if(!CollectionUtils.isEmpty(mPItem.filmmakers.directors)){
                    actorStr.append(String.format("导演: %s", mPItem.filmmakers.directors.get(0).name));
                }
                if(!CollectionUtils.isEmpty(mPItem.filmmakers.actors)){
                    if(actorStr.length() > 0){
                        actorStr.append("\u3000");
                    }
                    actorStr.append("演员:");
                    for (int i = 0; i < 3 && i < mPItem.filmmakers.actors.size(); i++) {
                        actorStr.append(String.format(" %s",mPItem.filmmakers.actors.get(i).name));
                    }
                }
                descTv.setText(actorStr.toString());
            }else {
                descTv.setText("暂无演员信息~");
            }
        }
        /**
         * Expands the up list by rebuilding every up view with no height limit, then marks more
         * selected so the next tap collapses it. It needs mpItem.ups to be non-null. It is reached
         * only through more, which bindData shows only when ups is non-empty.
         */
        public void showMore(){
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            flowLayout.removeAllViews();
            for (int i = 0; i < mpItem.ups.size(); i++) {
                View upItemView = inflater.inflate(R.layout.mp_up_item, null);
                SimpleDraweeView avatar = (SimpleDraweeView) upItemView.findViewById(R.id.avatar);
                TextView name = (TextView) upItemView.findViewById(R.id.name);
                Account up = mpItem.ups.get(i);
                avatar.setImageURI(up.head);
                name.setText(up.nick);
                upItemView.setTag(up);
                upItemView.setOnClickListener(this);
                flowLayout.addView(upItemView);
            }
            more.setSelected(true);
        }

        /**
         * Collapses back to the bindData layout. It rebuilds the ups from the start, stops at the
         * first one that comes after the measured height reaches 80dp, then clears the selected
         * state of more.
         */
        public void hideMore(){
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            flowLayout.removeAllViews();
            for (int i = 0; i < mpItem.ups.size(); i++) {
                View upItemView = inflater.inflate(R.layout.mp_up_item, null);
                SimpleDraweeView avatar = (SimpleDraweeView) upItemView.findViewById(R.id.avatar);
                TextView name = (TextView) upItemView.findViewById(R.id.name);
                Account up = mpItem.ups.get(i);
                avatar.setImageURI(up.head);
                name.setText(up.nick);
                upItemView.setTag(up);
                upItemView.setOnClickListener(this);
                if(lessThanThree(flowLayout)){
                    flowLayout.addView(upItemView);
                }else {
                    break;
                }
            }
            more.setSelected(false);
        }

        @Override
        public void onClick(View v) {
            // Taps before the first bind are ignored. Branches are tested in this order: the row,
            // the subscribe button, more, then any tagged view, which here is only an up view.
            if(mpItem != null){
                if(itemView == v) {
                    // Items in a collection open a framed page hosting HejiDetailFragment_,
                    // passing the collection id and the item name. Other items open video info
                    // with type 1 and the item id as article id.
                    if(mpItem.collection != null){
                        Bundle data = new Bundle();
                        data.putLong("collectionId", mpItem.collection.id);
                        data.putString("name", mpItem.name);
                        PageFrameActivity.launch(v.getContext(), HejiDetailFragment_.class.getName(), data);
                    }else {
                        VideoInfoActivity_
                                .builder(v.getContext())
                                .setType(1)
                                .setMpItem(mpItem)
                                .setArticleId(Long.valueOf(mpItem.id))
                                .start();
                    }
                }else if(v == requestMP){
                    // Logged-out users are sent to login and no request is made. A selected button
                    // means subscribed, so a tap cancels; otherwise the tap subscribes.
                    if (LoginHelper.isLoggedIn(v.getContext())) {
                        if(requestMP.isSelected()){
                            ApiFactory.getInstance(v.getContext()).getService()
                                    .cancelWatch(String.valueOf(mpItem.id))
                                    .subscribe(new BaseResponseDataSubscriber<StateResponse>() {
                                        @Override
                                        public void onDataResponse(StateResponse wannaWatch) {
                                            // On success the item's state is cleared so a later
                                            // rebind shows it unsubscribed, and the button is
                                            // reset to match.
                                            mpItem.wannaWatchState = null;
                                            requestMP.setSelected(false);
                                            requestMP.setText("订阅");
                                            requestMPTips.setVisibility(View.VISIBLE);
                                            requestMPCount.setVisibility(View.GONE);
                                            ToastUtils.showToast("已取消订阅");
                                            EventBus.getDefault().post(new RefreshEvent());
                                        }
                                    });
                        }else {
                            // Captures the tapped item, because the holder may be rebound to
                            // another item before the response arrives.
                            final MPItem item = mpItem;
                            ApiFactory.getInstance(v.getContext()).getService()
                                    .wannaWatch(mpItem.id)
                                    .subscribe(new BaseResponseDataSubscriber<WannaWatch>() {
                                        @Override
                                        public void onDataResponse(WannaWatch wannaWatch) {
                                            // The captured item is always updated, so a rebind
                                            // shows it subscribed with the returned count. The
                                            // views change only if this holder still shows that
                                            // same item.
                                            item.wannaWatchState = new WannaWatch();
                                            item.wannaWatchState.isWannaWatched = 1;
                                            item.wannaWatchState.wannaWatchCount = wannaWatch.count;
                                            if (mpItem == item) {
                                                requestMP.setSelected(true);
                                                requestMP.setText("已订阅");
                                                requestMPTips.setVisibility(View.GONE);
                                                requestMPCount.setVisibility(View.VISIBLE);
                                                requestMPCount.setText("共" + wannaWatch.count + "人坐等解说");
                                            }
                                            // Posted whether or not the views were updated.
                                            EventBus.getDefault().post(new RefreshEvent());
                                        }
                                    });
                        }
                    }else {
                        LoginHelper.startLogin(itemView.getContext());
                    }

                }else if(v == more){
                    if(!more.isSelected()){
                        showMore();
                    }else {
                        hideMore();
                    }
                }else if(v.getTag() != null){
                    // Up views carry their Account as tag. The tap opens video info for that up's
                    // cid, with this item's id as the article id.
                    Account up = (Account) v.getTag();
                    VideoInfoActivity_.builder(v.getContext())
                            .setVideoId(up.cid)
                            .setArticleId(Long.valueOf(mpItem.id))
                            .start();

                }
            }
        }
    }


    /**
     * Measures the flow layout with unspecified width and height, then reports whether its
     * measured height is below 80dp converted to pixels. Callers run it after each addView, so the
     * result reflects the children added so far.
     */
    public static boolean lessThanThree(FlowLayout flowLayout){
        flowLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        return flowLayout.getMeasuredHeight() < DisplayUtils.dipToPx(80);
    }
}
