/*
 * Binds a Note to the detail form of a note card. It reuses the base note holder and fills its
 * tail area with a picture grid and a "from" link to the source film. initView inflates the tail
 * into tailFl and prepares the grid once. toView hides the comment count and like views, shows or
 * hides the film link, and rebuilds the picture grid for the current note. Unlike the list rows in
 * the sibling providers, it sets no click on the whole row. Every picture count is laid out at
 * full width.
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
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.local.MutilPic;
import com.quadavan.movietv.comment.db.remote.Note;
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
            // This must run before the findView calls below, which look up views this holder
            // expects from the tail layout.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.comment_layout_note_tail, tailFl);
            picsRcv = (RecyclerView) findView(R.id.picsRcv);
            fromTxt = (TextView) findView(R.id.fromTxt);


            picsRcv.setFocusableInTouchMode(false);
            picsRcv.setItemAnimator(null);
            picsRcv.setNestedScrollingEnabled(false);
            // The decoration is added once here rather than in toView, because each
            // addItemDecoration call stacks another one. With 2.5dp on every side of each cell,
            // neighbouring pictures end up 5dp apart.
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
            // These are hidden after super.toView, so this screen's choice is the last one applied
            // to these base views.
            commentCntTxt.setVisibility(View.GONE);
            zanTxt.setVisibility(View.GONE);
            if(data.filmCommentInfo != null && !TextUtils.isEmpty(data.filmCommentInfo.title)){
                fromTxt.setVisibility(View.VISIBLE);
                fromTxt.setText("来自："+data.filmCommentInfo.title);
                // The listener reads itemValue at click time instead of capturing data, so it
                // follows whichever note the holder is bound to when tapped.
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
        }

        /**
         * With no pictures (null extend, or a null or empty list), the adapter is dropped and the
         * grid is hidden, so a reused holder shows no pictures from an earlier note. Otherwise a
         * fresh layout manager and adapter are built on every bind.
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
                // The span count is the picture count capped at 3. One picture gives one column,
                // two give two columns, and five give three columns over two rows.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), pics.size() < 3 ? pics.size() : 3);
                picsRcv.setLayoutManager(layoutManager);
                List<MutilPic> mutilPics = new ArrayList<>();
                for(int i = 0; i < pics.size(); i++){
                    mutilPics.add(new MutilPic(pics, i));
                }
                MultiTypeAdapter adapter = new MultiTypeAdapter(mutilPics);
                BaseItemAdapter vp;
                // A single picture goes through SinglePicVP, which sizes its cell by the picture's
                // own aspect ratio. Two or more pictures use MutilPicVP.
                if(pics.size() == 1){
                    vp = new SinglePicVP();
                }else{
                    vp = new MutilPicVP();
                }

                adapter.register(MutilPic.class, vp);
                picsRcv.setAdapter(adapter);
                // These are reset on every bind, so the grid wraps its rows at full width whatever
                // size the view had before.
                picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                picsRcv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            }
        }
    }
}
