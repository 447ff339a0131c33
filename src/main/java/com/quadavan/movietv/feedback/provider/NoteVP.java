/*
 * Binds a Note into a list row. The base holder fills the shared parts, and this holder adds a
 * source line for the linked film, a grid of attached pictures and a row click that opens the
 * note's detail page. Holders are recycled, so toView resets every view it touches on each bind.
 * The nested picture adapter and the grid size depend on whether the note has exactly one picture.
 */
package com.quadavan.movietv.feedback.provider;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.library.util.DisplayUtils;
import com.quadavan.library.util.SizeParser;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.comment.support.provider.MutilPicVP;
import com.quadavan.movietv.comment.support.provider.SinglePicVP;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.feedback.fragment.NoteDetailFragment_;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class NoteVP extends BaseNoteVP<Note, NoteVP.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.feedback_comment_item_ovum;
    }

    @Override
    protected NoteVP.ViewHolder newInstance(View view) {
        return new NoteVP.ViewHolder(view);
    }



    static class ViewHolder extends BaseNoteVP.ViewHolder<Note> {

        TextView fromTxt;
        RecyclerView picsRcv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();
            // Appends the tail bar layout to the base holder's tailFl container before the view
            // lookups below.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.feedback_layout_bar_tail, tailFl);
            fromTxt = (TextView) findView(R.id.fromTxt);
            picsRcv = (RecyclerView) findView(R.id.picsRcv);
            // The inner grid takes no focus in touch mode, does not animate cell changes and does
            // not take part in nested scrolling, so it acts as static content of the outer row.
            picsRcv.setFocusableInTouchMode(false);
            picsRcv.setItemAnimator(null);
            picsRcv.setNestedScrollingEnabled(false);
            picsRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every cell gets 2.5dp on each side, so adjacent pictures sit 5dp apart.
                    int offset = DisplayUtils.dipToPx(2.5f);
                    outRect.set(offset, offset, offset, offset);
                }
            });
            picsRcv.setOnClickListener(null);
        }


        @Override
        public void toView(Note item) {
            super.toView(item);
            // Shown only for film info with a non-empty title; the else branch hides it again so a
            // recycled row drops the previous note's source.
            if(item.filmCommentInfo != null && !TextUtils.isEmpty(item.filmCommentInfo.title)) {
                fromTxt.setVisibility(View.VISIBLE);
                fromTxt.setText("来自：" + item.filmCommentInfo.title );
                fromTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads itemValue at click time, so it uses the note currently bound to
                        // this holder, and opens the video page with type 0 and that film's cid.
                        VideoInfoActivity_.builder(v.getContext())
                                .setType(0)
                                .setVideoId(itemValue.filmCommentInfo.cid)
                                .start();
                    }
                });
            }else{
                fromTxt.setVisibility(View.GONE);
            }

            setPics(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putLong("noteId", itemValue.id);
                    PageFrameActivity.launch(v.getContext(), NoteDetailFragment_.class.getName(), data);
                }
            });


        }


        /**
         * Rebuilds the grid on every bind. A null extend or a null or empty pics list detaches the
         * adapter and hides the grid; otherwise a new adapter, span count and size are set.
         */
        void setPics(Note item) {
            List<String> pics = null;
            if(item.extend != null) {
                pics = item.extend.pics;
            }
            if(CollectionUtils.isEmpty(pics)) {
                picsRcv.setAdapter(null);
                picsRcv.setVisibility(View.GONE);
            }else{
                picsRcv.setVisibility(View.VISIBLE);
                // One picture uses a single column; two or more use three, so 4 pictures fill a
                // 3+1 grid.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), pics.size() == 1 ? 1 : 3);

                picsRcv.setLayoutManager(layoutManager);
                List mutilPicItems = new ArrayList();
                for(int i =0; i< pics.size(); i++) {
                    mutilPicItems.add(new MutilPic(pics, i));
                }
                MultiTypeAdapter adapter = new MultiTypeAdapter(mutilPicItems);
                BaseItemAdapter picProvider = pics.size() == 1 ? new SinglePicVP() : new MutilPicVP();
                adapter.register(MutilPic.class, picProvider);
                picsRcv.setAdapter(adapter);

                if(pics.size() == 1) {
                    // A single picture keeps its aspect ratio within 67% of the usable width
                    int TWgrid = (int) (0.67f * (DisplayUtils.screenWidth - DisplayUtils.dipToPx(50.0f)) );
                    String url =  pics.get(0);
                    // A non-positive width or height parsed from the URL means the size is
                    // unknown, so the grid gets a fixed width and a content height.
                    int[] size =  SizeParser.parseImageSize(url);
                    if(size[0] <= 0 || size[1] <= 0) {
                        picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        picsRcv.getLayoutParams().width = TWgrid;
                    }else {
                        // The ratio is width over height, e.g. 600×900 gives 0.667 and 1200×800
                        // gives 1.5.
                        float factor = size[0]/(float)size[1];
                        if(factor < 1) {
                            // Portrait: the height is capped at TWgrid and the width scales, e.g.
                            // 623 × 0.667 = 415 px.
                            picsRcv.getLayoutParams().height = TWgrid;
                            picsRcv.getLayoutParams().width = (int) (TWgrid*factor);
                        }else {
                            // Landscape or square: the width is TWgrid and the height scales, e.g.
                            // 623 / 1.5 = 415 px.
                            picsRcv.getLayoutParams().height = (int) (TWgrid/factor);
                            picsRcv.getLayoutParams().width = TWgrid;
                        }
                    }
                }else {
                    // Every branch sets both dimensions, so a recycled row never keeps the
                    // previous note's single-picture size.
                    picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    picsRcv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
