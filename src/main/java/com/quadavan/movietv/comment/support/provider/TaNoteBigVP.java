/*
 * Binds a Note to a row built on BaseTaNoteVP. It adds a tail with a picture grid and a
 * source-film link, and opens the note's detail screen when the row is tapped. initView calls
 * fastInit in place of the parent initView, then inflates the tail into tailFl and prepares the
 * grid once. toView fills the base views, the link and the pictures, then sets the row click. A
 * lone picture is fitted into a box 61.8% of the screen width, with no margin taken off.
 */
package com.quadavan.movietv.comment.support.provider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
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
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 大图显示
 */

public class TaNoteBigVP extends BaseTaNoteVP<Note, TaNoteBigVP.ViewHolder> {


    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseTaNoteVP.ViewHolder<Note> {

        RecyclerView picsRcv;
        public TextView fromTxt;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            fastInit();
            // Inflation must come before the findView calls below, which look up views this holder
            // expects from the tail layout.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.comment_layout_note_tail, tailFl);
            picsRcv = (RecyclerView) findView(R.id.picsRcv);
            fromTxt = (TextView) findView(R.id.fromTxt);

            picsRcv.setFocusableInTouchMode(false);
            picsRcv.setItemAnimator(null);
            picsRcv.setNestedScrollingEnabled(false);
            // This is added once here, since every addItemDecoration call stacks another
            // decoration. At 2.5dp on each side, adjacent pictures are 5dp apart.
            picsRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int space = DisplayUtils.dipToPx(2.5F);
                    outRect.set(space, space, space, space);
                }
            });
        }

        @Override
        public void toView(Note data) {
            super.toView(data);
            if(data.filmCommentInfo != null && !TextUtils.isEmpty(data.filmCommentInfo.title)){
                fromTxt.setVisibility(View.VISIBLE);
                fromTxt.setText("来自："+data.filmCommentInfo.title);
                // itemValue is read at click time, so the link opens the film of the note bound
                // when tapped, even after the holder has been rebound.
                fromTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoInfoActivity_.builder(v.getContext())
                                .setType(0)
                                .setVideoId(itemValue.filmCommentInfo.cid)
                                .start();
                    }
                });
            }else{
                fromTxt.setVisibility(View.GONE);
            }
            setPics(data);


            // Each bind replaces the previous row listener. The new one sends the bound note's id
            // to the detail screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentNavigator.getInstance().openNoteDetail(v.getContext(), itemValue.id);
                }
            });
        }

        /**
         * With no pictures (null extend, or a null or empty list), the adapter is cleared and the
         * grid hidden, so a recycled row keeps no earlier pictures. Otherwise the layout manager,
         * adapter and size are all rebuilt on each bind.
         */
        void setPics(Note data) {
            List<String> pics = null;
            if(data.extend != null){
                pics = data.extend.pics;
            }
            if (CollectionUtils.isEmpty(pics)) {
                picsRcv.setAdapter(null);
                picsRcv.setVisibility(View.GONE);
            } else {
                picsRcv.setVisibility(View.VISIBLE);
                // A lone picture gets one column and any larger count gets three. So two pictures
                // take two of three columns rather than spreading across the row.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), pics.size() == 1 ? 1 : 3);
                picsRcv.setLayoutManager(layoutManager);
                List<MutilPic> mutilPics = new ArrayList<>();
                for(int i = 0; i < pics.size(); i++){
                    mutilPics.add(new MutilPic(pics, i));
                }
                MultiTypeAdapter adapter = new MultiTypeAdapter(mutilPics);
                BaseItemAdapter vp;
                // Only a single picture uses SinglePicVP, which scales its cell by the picture's
                // aspect ratio. Larger counts use MutilPicVP.
                if(pics.size() == 1){
                    vp = new SinglePicVP();
                }else{
                    vp = new MutilPicVP();
                }
                adapter.register(MutilPic.class, vp);
                picsRcv.setAdapter(adapter);
                if(pics.size() == 1){
                    // maxWidth is 61.8% of the full screen width. On a 1080px screen that is 1080
                    // * 0.618 = 667.44, truncated to 667.
                    int maxWidth = (int) (DisplayUtils.screenWidth*0.618F);
                    String pic = pics.get(0);
                    int[] size = SizeParser.parseImageSize(pic);
                    // size[0] and size[1] are treated as width and height. A non-positive value
                    // falls back to maxWidth wide with wrapped height.
                    if(size[0] > 0 && size[1] > 0){
                        float ratio = size[0]/(float)size[1];
                        // The longer side is pinned to maxWidth. With 667, a portrait picture with
                        // ratio 0.5 becomes 667 high by 333 wide. A landscape picture with ratio 2
                        // becomes 333 high by 667 wide.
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
                    // This clears any fixed pixel size a single-picture note left on this recycled
                    // row.
                    picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    picsRcv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
