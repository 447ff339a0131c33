/*
 * Shows a video comment as a detail row. It reuses the base comment row, inflates the shared tail
 * layout into tailFl and fills in the picture grid from the comment. The constructor's commentType
 * is returned through getCommentType. The holder finds its tail views once in initView, and each
 * toView call runs the base bind before setPics. Unlike the list row in VideoCommentVP, the
 * replies list and the title line are hidden, and the comment-count and like texts are made
 * invisible.
 */
package com.quadavan.movietv.comment.support.provider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.common.api.BaseItemAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoCommentDetailVP extends BaseVideoCommentVP<VideoComment, VideoCommentDetailVP.ViewHolder> {

    /**
     * Set by the constructor and reported to the base row through getCommentType.
     */
    int commentType;

    public VideoCommentDetailVP(int commentType) {
        this.commentType = commentType;
    }

    @Override
    protected ViewHolder newInstance(View view) {

        return new ViewHolder(view);
    }

    class ViewHolder extends BaseVideoCommentVP.ViewHolder<VideoComment> {

        RecyclerView picsRcv;
        RecyclerView replysRcv;
        TextView title1Tv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected int getCommentType() {
            return commentType;
        }

        @Override
        public void initView() {
            super.initView();
            // With a non-null parent and no attach flag, inflate attaches the tail layout to
            // tailFl, so the three views looked up below come from it.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.comment_layout_video_comment_tail, tailFl);

            picsRcv = (RecyclerView)findView(R.id.picsRcv);
            replysRcv = (RecyclerView)findView(R.id.replysRcv);
            title1Tv = (TextView)findView(R.id.title1Tv);

            picsRcv.setFocusableInTouchMode(false);
            picsRcv.setItemAnimator(null);
            picsRcv.setNestedScrollingEnabled(false);
            // Pads every picture cell by 2.5dp on each side, so neighbouring cells end up 5dp
            // apart.
            picsRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int space = DisplayUtils.dipToPx(2.5f);
                    outRect.set(space,space,space,space);
                }
            });
            picsRcv.setOnClickListener(null);

            // The detail row shows no inline replies, and nothing in this holder makes this list
            // visible again.
            replysRcv.setVisibility(View.GONE);
        }

        @Override
        public void toView(VideoComment item) {
            super.toView(item);

            setPics(item);
            // INVISIBLE rather than GONE keeps the counters' space, so the row layout does not
            // shift.
            commentCntTxt.setVisibility(View.INVISIBLE);
            zanTxt.setVisibility(View.INVISIBLE);

            title1Tv.setVisibility(View.GONE);


        }

        /**
         * Rebuilds the picture grid on every bind. A missing extend or an empty pics list clears
         * the adapter and hides the grid, so a recycled row shows no stale pictures.
         */
        void setPics(VideoComment item) {
            List<String> pics = null;
            if (item.extend != null) {
                pics = item.extend.pics;
            }
            if (CollectionUtils.isEmpty(pics)) {
                picsRcv.setAdapter(null);
                picsRcv.setVisibility(View.GONE);
            } else {
                picsRcv.setVisibility(View.VISIBLE);
                // Columns equal the picture count up to three: 2 pictures give 2 columns, and 5
                // pictures give 3 columns over two rows.
                picsRcv.setLayoutManager(new GridLayoutManager(itemView.getContext(), pics.size() < 3 ? pics.size() : 3));

                List list = new ArrayList();
                for(int i = 0; i<pics.size(); i++){
                    list.add(new MutilPic(pics, i));
                }
                MultiTypeAdapter adapter = new MultiTypeAdapter(list);
                BaseItemAdapter vp = null;
                // A lone picture uses SinglePicVP and any larger count uses MutilPicVP; either one
                // is registered for the MutilPic entries.
                if(pics.size() == 1){
                    vp = new SinglePicVP();
                }else{
                    vp = new MutilPicVP();
                }
                adapter.register(MutilPic.class, vp);
                picsRcv.setAdapter(adapter);
                picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                picsRcv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            }
        }
    }

}
