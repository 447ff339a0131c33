/*
 * Renders one category block of a creator's videos: a header with the category name and, when more
 * videos exist than are shown, a video count. Below the header is a horizontal strip of the
 * category's videos. When more exist, a trailing MoreVideos cell is added to the strip. Both that
 * cell and a header tap open VideoByClassifyFragment_ in PageFrameActivity with the same size,
 * typeName, type, upId and upName extras. upId is set on the adapter from outside, and the
 * creator's name comes from the first video's up.
 */
package com.quadavan.movietv.author.provider;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.ClassifyVideos;
import com.quadavan.movietv.author.fragment.VideoByClassifyFragment_;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.group.support.provider.VideoProvider;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ClassifyVideosVP extends BaseItemAdapter {

    /**
     * Owner id shared by every block this adapter renders. It is read both at bind time and when a
     * header is tapped.
     */
    public long upId;

    @Override
    public int resId() {
        return R.layout.author_item_classify_videos;
    }

    @Override
    protected BaseViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseViewHolder<ClassifyVideos> {

        LinearLayout titleLl;
        TextView titleTv;
        TextView titleDescTv;
        RecyclerView videosRcv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            titleLl = findView(R.id.titleLl);
            titleTv = findView(R.id.titleTv);
            titleDescTv = findView(R.id.titleDescTv);
            videosRcv = findView(R.id.videosRcv);
            // The listener is attached once per holder and reads itemValue when tapped, so it acts
            // on whatever block the holder is bound to at that moment.
            titleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing for a category that has no extra videos.
                    if (itemValue.showHasMore()) {
                        Bundle data = new Bundle();
                        data.putInt("size", itemValue.size);
                        data.putString("typeName", itemValue.name);
                        data.putInt("type", itemValue.type);
                        data.putLong("upId", upId);
                        // upName stays an empty string when the category has no videos or its
                        // first video has no up.
                        String upName = "";
                        if (!CollectionUtils.isEmpty(itemValue.commentaries)){
                            Account up = itemValue.commentaries.get(0).up;
                            if (up != null) upName = up.nick;
                        }
                        data.putString("upName", upName);
                        PageFrameActivity.launch(v.getContext(), VideoByClassifyFragment_.class.getName(), data);
                    }
                }

            });
            // With nested scrolling off, the horizontal strip does not pass scroll events to the
            // outer vertical list.
            videosRcv.setNestedScrollingEnabled(false);
            videosRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every cell, the last one included, gets 8dp of space on its right.
                    outRect.set(0, 0, DisplayUtils.dipToPx(8.0F), 0);
                }
            });
            videosRcv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void toView(ClassifyVideos data) {
            titleTv.setText(String.valueOf(data.name));
            if (data.showHasMore()) {
                // size fills the %d slot, so a size of 12 yields "12个视频".
                titleDescTv.setText(String.format("%d个视频", data.size));
                titleDescTv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the space the text occupies, so the header layout does not
                // shift.
                titleDescTv.setVisibility(View.INVISIBLE);
            }
            if (!CollectionUtils.isEmpty(data.commentaries)) {
                // Copying into a new list means that adding the MoreVideos cell leaves
                // data.commentaries unchanged.
                List list = new ArrayList<>();
                list.addAll(data.commentaries);
                if (data.showHasMore()) {
                    // The cell carries its own copy of the category values and upId, because the
                    // MoreClassifyVideoVP holder cannot read this adapter's fields.
                    MoreClassifyVideoVP.MoreVideos more = new MoreClassifyVideoVP.MoreVideos();
                    more.name = data.name;
                    more.size = data.size;
                    more.type = data.type;
                    more.upId = upId;
                    if (data.commentaries.get(0).up != null)
                        more.nick = data.commentaries.get(0).up.nick;
                    list.add(more);
                }
                // A new adapter is built on each bind and registers both MainVideoItem and
                // MoreVideos, so the strip can mix the two types.
                MultiTypeAdapter adapter = new MultiTypeAdapter(list);
                adapter.register(MainVideoItem.class, new VideoProvider());
                adapter.register(MoreClassifyVideoVP.MoreVideos.class, new MoreClassifyVideoVP());
                videosRcv.setAdapter(adapter);
                videosRcv.setVisibility(View.VISIBLE);
            } else {
                // An empty or null video list hides the strip and frees its space.
                videosRcv.setVisibility(View.GONE);
            }
        }
    }

}
