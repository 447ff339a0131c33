/*
 * Extends the note row for the detail view with a source line that links to the reviewed video and
 * a grid of the note's pictures. initView calls the base first so tailFl exists, then inflates the
 * tail holding the picture list and source text. toView binds the base fields and hides the
 * comment count and like counter. It then shows or hides the source line and rebuilds the picture
 * grid.
 */
package com.quadavan.movietv.feedback.provider;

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
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.comment.support.provider.MutilPicVP;
import com.quadavan.movietv.comment.support.provider.SinglePicVP;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class NoteDetailVP extends BaseNoteVP<Note, NoteDetailVP.ViewHolder> {
    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseNoteVP.ViewHolder<Note> {

        RecyclerView picsRcv;

        TextView fromTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.feedback_layout_note_tail, tailFl);
            picsRcv = (RecyclerView) findView(R.id.picsRcv);
            fromTxt = (TextView) findView(R.id.fromTxt);
            picsRcv.setFocusableInTouchMode(false);
            picsRcv.setItemAnimator(null);
            picsRcv.setNestedScrollingEnabled(false);
            // Adds 2.5dp on every side of each picture, so neighbouring pictures sit 5dp apart.
            picsRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int margin = DisplayUtils.dipToPx(2.5f);
                    outRect.set(margin, margin, margin, margin);
                }
            });
        }

        @Override
        public void toView(Note data) {
            super.toView(data);

            commentCntTxt.setVisibility(View.GONE);
            zanTxt.setVisibility(View.GONE);
            // The source line is shown only when the note has film info with a non-empty title.
            if(data.filmCommentInfo != null && !TextUtils.isEmpty(data.filmCommentInfo.title)){
                fromTxt.setVisibility(View.VISIBLE);
                fromTxt.setText("来自："+ data.filmCommentInfo.title);
                fromTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the video page with type 0 and the film's cid taken from the
                        // current item.
                        VideoInfoActivity_.builder(v.getContext()).setType(0)
                                .setVideoId(itemValue.filmCommentInfo.cid).start();
                    }
                });
            }else {
                fromTxt.setVisibility(View.GONE);
            }
            setPics(data);
        }

        void setPics(Note data) {
            List<String> pics = null;
            // A note without extend data is treated like one with no pictures.
            if(data.extend!=null) pics = data.extend.pics;
            if (CollectionUtils.isEmpty(pics)) {
                // Clearing the adapter drops the previous note's pictures when the holder is
                // reused.
                picsRcv.setAdapter(null);
                picsRcv.setVisibility(View.GONE);
            } else {
                picsRcv.setVisibility(View.VISIBLE);
                // The column count is the picture count capped at three: one picture gives one
                // column, two give two, and five give three columns over two rows.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), pics.size() < 3 ? pics.size() : 3);
                picsRcv.setLayoutManager(layoutManager);
                List list = new ArrayList();
                for (int i = 0; i < pics.size(); i++) {
                    // Each MutilPic carries the whole picture list and its own index.
                    list.add(new MutilPic(pics, i));
                }
                MultiTypeAdapter adapter = new MultiTypeAdapter(list);
                // A lone picture uses the single-picture binder; any other count uses the
                // multi-picture one.
                BaseItemAdapter picVp = pics.size() == 1 ? new SinglePicVP() : new MutilPicVP();
                adapter.register(MutilPic.class, picVp);
                picsRcv.setAdapter(adapter);

                // The grid's height wraps its rows and its width fills the parent.
                ViewGroup.LayoutParams lp = picsRcv.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }
}
