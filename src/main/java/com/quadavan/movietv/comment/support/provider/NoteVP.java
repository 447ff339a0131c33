/*
 * Binds a Note to a list row that opens the note's detail screen when tapped. initView inflates
 * the bar tail into tailFl and prepares the picture grid once. toView fills the base note views,
 * the optional source-film link and the pictures, then sets the row click. setPics uses one column
 * for a lone picture and three for more. It sizes a lone picture to a box derived from the screen
 * width, so the picture's longer side matches that box.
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

public class NoteVP extends BaseNoteVP<Note, NoteVP.ViewHolder> {


    @Override
    public int resId() {
        return R.layout.comment_item_ovum;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    static class ViewHolder extends BaseNoteVP.ViewHolder<Note> {

        RecyclerView picsRcv;
        TextView fromTxt;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();
            // Inflation must come before the findView calls, which look up views this holder
            // expects from the tail layout.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.comment_layout_bar_tail, tailFl);
            fromTxt = (TextView) findView(R.id.fromTxt);
            picsRcv = (RecyclerView) findView(R.id.picsRcv);

            picsRcv.setFocusableInTouchMode(false);
            picsRcv.setItemAnimator(null);
            picsRcv.setNestedScrollingEnabled(false);
            // This is added once here, since every addItemDecoration call stacks another. At 2.5dp
            // per side, adjacent pictures are 5dp apart.
            picsRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int space = DisplayUtils.dipToPx(2.5F);
                    outRect.set(space, space, space, space);
                }
            });
            picsRcv.setOnClickListener(null);
        }

        @Override
        public void toView(Note data) {
            super.toView(data);
            if(data.filmCommentInfo != null && !TextUtils.isEmpty(data.filmCommentInfo.title)){
                fromTxt.setVisibility(View.VISIBLE);
                fromTxt.setText("来自："+data.filmCommentInfo.title);
                // itemValue is read at click time, so the link opens the film of whichever note is
                // bound when tapped, not the one bound when the listener was made.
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

            // Each bind replaces the previous listener. The new one passes the bound note's id to
            // the detail screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentNavigator.getInstance().openNoteDetail(v.getContext(), itemValue.id);
                }
            });
        }

        /**
         * With no pictures (null extend, or a null or empty list), the adapter is cleared and the
         * grid hidden, so a recycled row keeps nothing from its last note. Otherwise the layout
         * manager, adapter and size are all rebuilt on each bind.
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
                // fill two of three columns instead of being stretched across the row.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), pics.size() == 1 ? 1 : 3);
                picsRcv.setLayoutManager(layoutManager);
                List<MutilPic> mutilPics = new ArrayList<>();
                for(int i = 0; i < pics.size(); i++){
                    mutilPics.add(new MutilPic(pics, i));
                }
                MultiTypeAdapter adapter = new MultiTypeAdapter(mutilPics);
                BaseItemAdapter vp;
                // Only the single-picture case uses SinglePicVP, which scales its cell to the
                // picture's aspect ratio.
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
                    // size[0] and size[1] are used as width and height. If either is not positive,
                    // the ratio is unknown, and the fallback below keeps maxWidth as the width and
                    // wraps the height.
                    if(size[0] > 0 && size[1] > 0){
                        float ratio = size[0]/(float)size[1];
                        // The longer side is pinned to maxWidth. With maxWidth 623, a portrait
                        // picture with ratio 0.5 gets 623 high by 311 wide. A landscape picture
                        // with ratio 2 gets 311 high by 623 wide.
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
                    // This undoes any fixed pixel size left on this recycled row by a
                    // single-picture note.
                    picsRcv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    picsRcv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
