/*
 * Shows a video comment as a list row: the base comment content plus a tail holding a picture
 * grid, up to three inline replies with a "more" entry, and a title line. initView inflates the
 * tail into tailFl and sets up both inner lists once per holder. Each toView call runs the base
 * bind, then setPics, setReplys and the title choice. Tapping the row opens the reply composer for
 * the comment. The nested reply and more-reply rows receive the same commentType, so their taps
 * are routed with it.
 */
package com.quadavan.movietv.comment.support.provider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoCommentVP extends BaseVideoCommentVP<VideoComment,VideoCommentVP.ViewHolder> {
 
    /**
     * Passed to the base row, the tap handlers and the nested reply row providers; the no-argument
     * constructor leaves it at 0.
     */
    int commentType;
    public VideoCommentVP() {
    }

    public VideoCommentVP(int commentType) {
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
        public void initView() {
            super.initView();
            // Attaches the tail layout to tailFl, so picsRcv, replysRcv and title1Tv can be looked
            // up right after.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.comment_layout_video_comment_tail, tailFl, true);

            picsRcv = (RecyclerView)findView(R.id.picsRcv);
            replysRcv = (RecyclerView)findView(R.id.replysRcv);
            title1Tv = (TextView)findView(R.id.title1Tv);

            picsRcv.setFocusableInTouchMode(false);
            picsRcv.setItemAnimator(null);
            picsRcv.setNestedScrollingEnabled(false);
            // Adds 2.5dp on each side of every cell, which leaves 5dp between neighbouring
            // pictures.
            picsRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int space = DisplayUtils.dipToPx(2.5f);
                    outRect.set(space,space,space,space);
                }
            });
            picsRcv.setOnClickListener(null);

            // Replies stack vertically in a list whose nested scrolling, focus-on-touch and item
            // animations are turned off, like the picture grid.
            replysRcv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            replysRcv.setFocusableInTouchMode(false);
            replysRcv.setItemAnimator(null);
            replysRcv.setNestedScrollingEnabled(false);
            replysRcv.setOnClickListener(null);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Needs both a bound comment and its user for the hint; a target uid of 0 aims
                    // the reply at the comment rather than at a user.
                    if(itemValue != null && ((VideoComment) itemValue).user != null) {
                        VideoComment comment = (VideoComment) itemValue;
                        String replyHint = String.format("回复 %s:", comment.user.nick);
                        CommentNavigator.getInstance().openCommentReplyWithType(v.getContext(), comment.id, 0, commentType, replyHint);
                    }
                }
            });
        }

        @Override
        protected int getCommentType() {
            return commentType;
        }

        @Override
        public void toView(VideoComment item) {
            super.toView(item);

            setPics(item);
            setReplys(item);

            // commentaryTitle takes precedence over articleName. When both are empty the line is
            // hidden, so a recycled row drops its old title.
            if (!TextUtils.isEmpty(item.commentaryTitle)) {
                title1Tv.setVisibility(View.VISIBLE);
                title1Tv.setText("评：" + item.commentaryTitle);
            } else if(!TextUtils.isEmpty(item.articleName)){
                title1Tv.setVisibility(View.VISIBLE);
                title1Tv.setText("评：" + item.articleName);
            } else {
                title1Tv.setVisibility(View.GONE);
            }


        }

        /**
         * Rebuilds the reply list and its adapter on every bind; an empty or missing replies list
         * just hides it.
         */
        void setReplys(VideoComment item) {
            if (CollectionUtils.isEmpty(item.replies)) {
                replysRcv.setVisibility(View.GONE);
            } else {
                replysRcv.setVisibility(View.VISIBLE);
                // show at most three replies, plus a "more" entry for the rest
                int size = item.replies.size() > 3 ? 3 : item.replies.size();
                List list = new ArrayList();
                for(int i = 0; i<size; i++){
                    Reply reply = item.replies.get(i);
                    // Stamps the parent comment id on each shown reply, so VideoCommentReplyVP
                    // opens the composer for the right comment.
                    reply._commentId = item.id;
                    list.add(reply);
                }

                VideoComment current = (VideoComment) this.itemValue;
                // The bound comment's replyCount, not the list length, decides whether a "more"
                // entry is added. With 5 replies loaded and replyCount 12, three are shown and the
                // ReplyMore carries cnt 9; with replyCount 3 nothing is added.
                if (size < current.replyCount) {
                    ReplyMore replyMore = new ReplyMore();
                    replyMore.id = current.id;
                    replyMore.cnt = current.replyCount - size;
                    replyMore._comment = item;
                    list.add(replyMore);
                }

                MultiTypeAdapter adapter = new MultiTypeAdapter(list);
                // New providers are created on each bind and carry this row's commentType into the
                // reply and more-reply taps.
                adapter.register(Reply.class, new VideoCommentReplyVP(commentType));
                adapter.register(ReplyMore.class, new VideoCommentReplyMoreVP(commentType));
                replysRcv.setAdapter(adapter);
            }
        }

        /**
         * Handles an empty list the same way as the detail row, but sizes the grid differently.
         * One picture gets a single column and a box sized to its aspect ratio; any other count
         * gets three columns at full width.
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
                // Two pictures still get three columns, which leaves the third cell empty.
                picsRcv.setLayoutManager(new GridLayoutManager(itemView.getContext(), pics.size() == 1 ? 1 : 3));

                List list = new ArrayList();
                for(int i = 0; i<pics.size(); i++){
                    list.add(new MutilPic(pics, i));
                }
                MultiTypeAdapter adapter = new MultiTypeAdapter(list);
                BaseItemAdapter vp = null;
                if(pics.size() == 1){
                    vp = new SinglePicVP();
                }else{
                    vp = new MutilPicVP();
                }
                adapter.register(MutilPic.class, vp);
                picsRcv.setAdapter(adapter);

                if(pics.size() == 1){
                    // fit a single picture into a box of 67% of the usable width, keeping its aspect ratio
                    int maxSize = (int) ((DisplayUtils.screenWidth - DisplayUtils.dipToPx(50.0f)) * 0.67f);
                    String pic = pics.get(0);
                    // sizes[0] is used as the width and sizes[1] as the height; a value of zero or
                    // less in either one takes the unknown-size branch.
                    int[] sizes = SizeParser.parseImageSize(pic);
                    if(sizes[0] > 0 && sizes[1] > 0){
                        // Worked example with maxSize 600: a 600x900 picture gives ac 0.667, so
                        // the box is 400 wide and 600 high. A 1200x800 picture gives ac 1.5, so
                        // the box is 600 wide and 400 high.
                        float ac = 1.f * sizes[0] / sizes[1];
                        if(ac < 1){
                            picsRcv.getLayoutParams().height = maxSize;
                            picsRcv.getLayoutParams().width = (int) (ac * maxSize);
                        } else {
                            picsRcv.getLayoutParams().height = (int) (maxSize/ac);
                            picsRcv.getLayoutParams().width = maxSize;
                        }
                    }else{
                        // Without a usable size, the grid keeps the capped width and lets the
                        // picture set its height.
                        picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        picsRcv.getLayoutParams().width = maxSize;
                    }
                }else{
                    // Resets both dimensions, which undoes any fixed size left behind by a
                    // recycled single-picture row.
                    picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    picsRcv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }

}
