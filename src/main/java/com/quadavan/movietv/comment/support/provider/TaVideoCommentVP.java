/*
 * Binds a VideoComment to a row that shows its pictures, up to three replies, and a source block
 * linking to a video screen. Tapping the row opens the comment's detail screen. initView inflates
 * the film tail into tailFl, finds the views, and sets up both nested lists and the row click
 * once. toView runs the base bind, then setPics, setReplys and the source block. The source block
 * uses commentary when present and the article fields otherwise, passing a different type to the
 * video screen in each case.
 */
package com.quadavan.movietv.comment.support.provider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.SizeParser;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.comment.db.local.ReplyMore;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class TaVideoCommentVP extends BaseTaVideoCommentVP<VideoComment, TaVideoCommentVP.ViewHolder> {


    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseTaVideoCommentVP.ViewHolder<VideoComment> {

        RecyclerView picsRcv;
        TextView videoTxt;
        SimpleDraweeView videoSdv;
        LinearLayout fromVideoLl;
        RecyclerView replysRcv;
        ImageView playIv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();
            // Inflation must come before the findView calls below, which look up views this holder
            // expects from the tail layout.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.comment_layout_ta_film_tail, tailFl);
            picsRcv = (RecyclerView) findView(R.id.picsRcv);
            replysRcv = (RecyclerView) findView(R.id.replysRcv);
            videoTxt = (TextView) findView(R.id.videoTxt);
            videoSdv = (SimpleDraweeView) findView(R.id.videoSdv);
            fromVideoLl = (LinearLayout) findView(R.id.fromVideoLl);
            playIv = (ImageView) findView(R.id.playIv);

            picsRcv.setFocusableInTouchMode(false);
            picsRcv.setItemAnimator(null);
            picsRcv.setNestedScrollingEnabled(false);
            // This is added once here, since every addItemDecoration call stacks another. At 2.5dp
            // on each side, adjacent pictures are 5dp apart.
            picsRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int space = DisplayUtils.dipToPx(2.5F);
                    outRect.set(space, space, space, space);
                }
            });
            picsRcv.setOnClickListener(null);

            // The reply list gets its vertical layout manager once here. setReplys only swaps the
            // adapter.
            replysRcv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            replysRcv.setFocusableInTouchMode(false);
            replysRcv.setItemAnimator(null);
            replysRcv.setNestedScrollingEnabled(false);
            replysRcv.setOnClickListener(null);

            // This is set once rather than on each bind. That works because itemValue is read at
            // click time, so the id comes from the comment bound when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentNavigator.getInstance().openCommentDetail(v.getContext(), itemValue.id);
                }
            });
        }

        @Override
        public void toView(VideoComment data) {
            // The base bind runs first, then the pictures, then the replies, and the source block
            // is filled last.
            super.toView(data);
            setPics(data);
            setReplys(data);

            if (data.commentary != null) {
                // The play icon is shown here and made INVISIBLE in the other branch, which hides
                // the icon but keeps its space in the layout.
                playIv.setVisibility(View.VISIBLE);
                fromVideoLl.setVisibility(View.VISIBLE);
                videoTxt.setText(data.commentary.title);
                ImageLoader.loadImage(videoSdv, data.commentary.cover, 480);
                // This branch opens the video screen with type 0 and commentary.id, read from
                // itemValue when tapped.
                fromVideoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoInfoActivity_.builder(v.getContext())
                                .setType(0)
                                .setVideoId(itemValue.commentary.id)
                                .start();
                    }
                });
            } else {
                playIv.setVisibility(View.INVISIBLE);
                videoTxt.setText(String.valueOf(data.articleName));
                videoSdv.setImageURI(data.articleCover);
                // The article case opens the video screen with type 1 and itemValue.aid instead.
                fromVideoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoInfoActivity_.builder(v.getContext())
                                .setType(1)
                                .setVideoId(itemValue.aid)
                                .start();
                    }
                });
            }


        }

        /**
         * Shows at most the first three replies and tags each with this comment's id through
         * _commentId. A ReplyMore row is appended when replyCount is larger than the number shown.
         * Each bind sets a new adapter with Reply and ReplyMore registered. When there are no
         * replies, the list is only hidden and its old adapter stays in place.
         */
        void setReplys(VideoComment data){
            if (CollectionUtils.isEmpty(data.replies)) {
                replysRcv.setVisibility(View.GONE);
            } else {
                replysRcv.setVisibility(View.VISIBLE);
                List<Object> replys = new ArrayList<>();
                // The shown count is capped at 3. Five replies give 3, and two replies give 2.
                int size = data.replies.size() > 3 ? 3 : data.replies.size();
                for(int i = 0; i < size; i++){
                    Reply reply = data.replies.get(i);
                    // This writes to the Reply objects held by data, so _commentId stays set on
                    // them after this bind.
                    reply._commentId = data.id;
                    replys.add(reply);
                }
                // For example, with 3 replies shown and a replyCount of 12, a ReplyMore with cnt 9
                // is appended. If replyCount equals the shown count, no extra row is added.
                if(size < itemValue.replyCount){
                    ReplyMore more = new ReplyMore();
                    more.id = itemValue.id;
                    more.cnt = itemValue.replyCount - size;
                    more._comment = data;
                    replys.add(more);
                }
                MultiTypeAdapter adapter = new MultiTypeAdapter(replys);
                // Every class placed in replys needs a provider registered here, so Reply and
                // ReplyMore are both registered before the adapter is set.
                adapter.register(Reply.class, new VideoCommentReplyVP());
                adapter.register(ReplyMore.class, new VideoCommentReplyMoreVP());
                replysRcv.setAdapter(adapter);
            }
        }

        /**
         * With no pictures (null extend, or a null or empty list), the adapter is cleared and the
         * grid hidden, so a recycled row shows nothing from its last comment. Otherwise the layout
         * manager, adapter and size are all rebuilt on each bind.
         */
        void setPics(VideoComment data) {
            List<String> pics = null;
            if(data.extend != null){
                pics = data.extend.pics;
            }
            if (CollectionUtils.isEmpty(pics)) {
                picsRcv.setAdapter(null);
                picsRcv.setVisibility(View.GONE);
            } else {
                picsRcv.setVisibility(View.VISIBLE);
                // A lone picture gets one column and any larger count gets three, so two pictures
                // take two of three columns.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), pics.size() == 1 ? 1 : 3);
                picsRcv.setLayoutManager(layoutManager);
                List<MutilPic> mutilPics = new ArrayList<>();
                for(int i = 0; i < pics.size(); i++){
                    mutilPics.add(new MutilPic(pics, i));
                }

                MultiTypeAdapter adapter = new MultiTypeAdapter(mutilPics);
                BaseItemAdapter vp;
                // Only a single picture uses SinglePicVP, which sizes its cell from the picture's
                // aspect ratio.
                if(pics.size() == 1){
                    vp = new SinglePicVP();
                }else{
                    vp = new MutilPicVP();
                }

                adapter.register(MutilPic.class, vp);
                picsRcv.setAdapter(adapter);
                if(pics.size() == 1){
                    // maxWidth is 67% of the screen width less 50dp. For example, if dipToPx(50)
                    // is 150 on a 1080px screen, (1080 - 150) * 0.67 gives 623.
                    int maxWidth = (int) ((DisplayUtils.screenWidth - DisplayUtils.dipToPx(50))*0.67F);
                    String pic = pics.get(0);
                    int[] size = SizeParser.parseImageSize(pic);
                    // size[0] and size[1] are used as width and height. A non-positive value falls
                    // back to maxWidth wide with wrapped height.
                    if(size[0] > 0 && size[1] > 0){
                        float ratio = size[0]/(float)size[1];
                        // The longer side is pinned to maxWidth. With 623, a portrait picture with
                        // ratio 0.5 becomes 623 high by 311 wide. A landscape picture with ratio 2
                        // becomes 311 high by 623 wide.
                        if(ratio < 1){
                            picsRcv.getLayoutParams().height = maxWidth;
                            picsRcv.getLayoutParams().width = (int) (maxWidth*ratio);
                        }else{
                            picsRcv.getLayoutParams().height = (int) (maxWidth/ratio);
                            picsRcv.getLayoutParams().width = maxWidth;
                        }

                    }else{
                        picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        picsRcv.getLayoutParams().width = maxWidth;
                    }
                }else{
                    // With several pictures the grid goes back to full width and wrapped height.
                    // This clears any fixed pixel size a single-picture comment left on this
                    // recycled row.
                    picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    picsRcv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
