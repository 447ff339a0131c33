/*
 * Shows a trailer's videos in a RecyclerView under a count label and picks the video to play.
 * bindTrailer fills the list through a MultiTypeAdapter wrapped in a WrapAdapter. It installs a
 * click handler that reports the tapped video to the OnVideoSelectListener and moves the _select
 * flag to it. It then chooses the first video from playId. Selection state lives in the _select
 * field of the VideoInfoModel objects, which the binding pass and the click handler share. The
 * three view fields are never assigned here, so a subclass must set them before bindTrailer runs.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.library.recyclerview.OnItemClickListener;
import com.quadavan.library.recyclerview.adapter.WrapAdapter;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.VideoInfoModel;
import com.quadavan.movietv.videoinfo.provider.PreviewVideoItemViewBinder;
import com.quadavan.movietv.videoinfo.response.Trailer;

import me.drakeet.multitype.MultiTypeAdapter;

public class TrailerView extends LinearLayout{
    /**
     * Package-private so a subclass can assign these after inflating its layout.
     */
    TextView previewLabel;
    View previewLayout;
    RecyclerView previewRecyclerView;
    private OnVideoSelectListener listener;

    public interface OnVideoSelectListener{
        void onVideoSelected(VideoInfoModel videoInfoModel);
    }
    public TrailerView(Context context,  OnVideoSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * @param playId 要播放的vid
     * @return 最终要播放的vid， 0 表示没有可播放的视频
     */
    public long bindTrailer(final Trailer trailer, long playId) {
        // A null trailer or an empty video list returns 0 before anything is touched, so the
        // preview section keeps whatever visibility it had.
        if (trailer == null) {
            return 0;
        }
        if (CollectionUtils.isEmpty(trailer.videos)) {
            return 0;
        }
        long vid = 0;
        previewLayout.setVisibility(VISIBLE);
        // The label uses trailer.count, not the list size, so the two can differ.
        previewLabel.setText(String.format("预告片(%d)", trailer.count));
        MultiTypeAdapter adapter = new MultiTypeAdapter(trailer.videos);
        adapter.register(VideoInfoModel.class, new PreviewVideoItemViewBinder());
        WrapAdapter wrapAdapter = new WrapAdapter(adapter);
        previewRecyclerView.setAdapter(wrapAdapter);
        // Adding the divider only when no decoration exists keeps repeated bindTrailer calls from
        // stacking dividers.
        if (previewRecyclerView.getItemDecorationCount() == 0) {
            previewRecyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(previewRecyclerView.getContext())
                    .a(0, R.drawable.divider).a());
        }
        // The handler captures this trailer, so positions always index the list passed to the most
        // recent bind.
        wrapAdapter.setOnItemClickListener(previewRecyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder viewHolder) {
                try {
                    // Any exception from the lookup or the listener, such as a position outside
                    // trailer.videos, is caught and printed, and the click is then dropped.
                    VideoInfoModel videoInfoModel = trailer.videos.get(position);
                    if (listener != null) {
                        listener.onVideoSelected(videoInfoModel);
                    }
                    // Clearing every flag before setting the tapped one leaves exactly one
                    // selected item, and notifyDataSetChanged redraws them all.
                    for (VideoInfoModel video : trailer.videos) {
                        video._select = false;
                    }
                    videoInfoModel._select = true;
                    previewRecyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        VideoInfoModel playVideo = null;
        // playId 0 means play the first video. Otherwise the vid is searched for: playId 42
        // against vids 7 and 9 finds nothing, so nothing is selected and 0 is returned.
        if (playId == 0) {
            playVideo = trailer.videos.get(0);
        }else{
            for (VideoInfoModel video : trailer.videos) {
                if (video.vid == playId){
                    playVideo = video;
                    break;
                }
            }
        }
        // The chosen video is marked and reported to the listener before its vid is returned.
        if (playVideo != null) {
            playVideo._select = true;
            if (listener != null) {
                listener.onVideoSelected(playVideo);
            }
            vid = playVideo.vid;
        }
        return vid;
    }
}
