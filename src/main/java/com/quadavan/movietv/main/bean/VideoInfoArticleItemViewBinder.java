/*
 * Binds an article row with a name, a cover, a score, a filmmaker line and a release line, and
 * opens the video detail screen in type 1 when the row is tapped. bindData stores the Article as
 * the row's tag and onClick reads it back from the tapped view, so a tap always uses the item last
 * bound to that recycled row.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.Article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class VideoInfoArticleItemViewBinder extends ItemViewBinder<Article, VideoInfoArticleItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_info_no_spoiler_item, parent, false);
        return new VideoInfoArticleItemViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Article item) {
        holder.bindData(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener{
        TextView nameTextView;
        SimpleDraweeView coverImageView;

        TextView descTv;
        TextView scoreTv;
        TextView subTv;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            coverImageView = (SimpleDraweeView) itemView.findViewById(R.id.coverImageView);

            descTv = (TextView) itemView.findViewById(R.id.descTv);
            scoreTv = (TextView) itemView.findViewById(R.id.scoreTv);
            subTv = (TextView) itemView.findViewById(R.id.subTv);

            itemView.setOnClickListener(this);
        }

        public void bindData(Article item) {
            itemView.setTag(item);

            nameTextView.setText(item.name);
            coverImageView.setImageURI(item.cover);

            // A score of zero or less hides the score view. The else branch has to make it visible
            // again because rows are recycled.
            if(item.dbRate <= 0){
                scoreTv.setVisibility(View.GONE);
            }else{
                scoreTv.setVisibility(View.VISIBLE);
                scoreTv.setText(String.format("%.1f ",item.dbRate));
            }

            // Builds the line from the first director, then at most three actors, joined by
            // slashes: director A with actors B, C, D, E gives A/B/C/D. If both lists are empty
            // the line is empty; the fixed placeholder text appears only when filmmakers is null.
            if(item.filmmakers!= null){
                ArrayList<String> filmmakersBuffer = new ArrayList();
                if(!CollectionUtils.isEmpty(item.filmmakers.directors)){
                    filmmakersBuffer.add(item.filmmakers.directors.get(0).name);
                }

                if(!CollectionUtils.isEmpty(item.filmmakers.actors)){
                    for(int i=0; i<3 &&  i<item.filmmakers.actors.size();i++){
                        filmmakersBuffer.add(item.filmmakers.actors.get(i).name);
                    }
                }
                descTv.setText(TextUtils.join("/",filmmakersBuffer));
            }else{
                descTv.setText("暂无演员信息~");
            }

            // The release line is the date as yyyy-MM-dd, followed by the first area in
            // parentheses when a non-empty one exists, giving the shape date (area).
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String area = "";
            if(!CollectionUtils.isEmpty(item.areas)){
                area = item.areas.get(0);
            }
            if(TextUtils.isEmpty(area)) {
                subTv.setText(String.format("%s", format.format(item.releaseDate)));
            }else{
                subTv.setText( String.format("%s (%s)",format.format(item.releaseDate ),area));
            }
        }

        @Override
        public void onClick(View v) {
            Article article = (Article) v.getTag();
            if(article != null){
                // The whole Article is passed on, together with its id widened to long.
                VideoInfoActivity_.builder(v.getContext()).setType(1).setArticle(article)
                        .setArticleId((long) article.id).start();
            }
        }
    }
}
