/*
 * Binds a podium row for the top three ranked users from a raw List of RankUser. toView walks the
 * first three children of rootLl, each holding rankIv, headSdv, nickTxt and valueTxt. It fills
 * each slot from the user at the same index with a rank icon, nickname, ranking value, a click to
 * that user's creation page, and a 160x160 head image loaded through Fresco. A list of any other
 * size leaves the row as it was.
 */
package com.quadavan.movietv.group.support.provider;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quadavan.library.util.ResourceUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.common.image.ImageHelper;
import com.quadavan.movietv.group.db.remote.RankUser;

import java.util.List;

public class RankTopVP extends BaseItemAdapter<List, RankTopVP.ViewHolder> {


    @Override
    public int resId() {
        return R.layout.group_item_bar_rank_top3;
    }

    @Override
    protected ViewHolder newInstance(View view) {
        return new ViewHolder(view);
    }



    public class ViewHolder extends BaseItemAdapter.BaseViewHolder<List> {


        public LinearLayout rootLl;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            // rootLl's first three children must be the slot layouts in rank order, because toView
            // indexes them 0 to 2.
            rootLl = findView(R.id.rootLl);

        }

        @Override
        public void toView(final List data) {

            // fills the three top-rank slots, only when exactly three users are given
            if(data.size() == 3){
                for (int i = 0; i < 3; i++) {
                    // Child i pairs with data.get(i), so the on-screen slot order follows the list
                    // order.
                    ViewGroup viewGroup = (ViewGroup) rootLl.getChildAt(i);
                    ImageView rankIv = findView(viewGroup, R.id.rankIv);
                    final SimpleDraweeView headSdv = findView(viewGroup, R.id.headSdv);
                    TextView nickTxt = findView(viewGroup, R.id.nickTxt);
                    TextView valueTxt = findView(viewGroup, R.id.valueTxt);


                    // The list is raw, so each element is cast, and an element that is not a
                    // RankUser throws ClassCastException.
                    final RankUser user = (RankUser) data.get(i);
                    // The icon name is built from the slot index: i = 0 gives "icon_tank_top1" and
                    // i = 2 gives "icon_tank_top3". Mipmaps must exist under those names.
                    rankIv.setImageResource(ResourceUtils.getMipmapResource("icon_tank_top"+(i+1)));
                    nickTxt.setText(String.valueOf(user.nick));
                    valueTxt.setText(String.valueOf(user.rankingValue));

                    // A new listener per slot captures that slot's user, so a click targets the
                    // user shown there at bind time. Rebinding replaces the listener.
                    View.OnClickListener listener=new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(user.id).start();
                        }
                    };
                    headSdv.setOnClickListener(listener);
                    nickTxt.setOnClickListener(listener);

                    // Asks the pipeline to decode the head at about 160x160 instead of full size.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user.head))
                            .setResizeOptions(new ResizeOptions(160, 160))
                            .build();
                   // setOldController lets Fresco reuse the slot's existing controller when the
                   // row is bound again.
                   final  DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(headSdv.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                    // Runs after the final image is set, with the same view and
                                    // URL the request used.
                                    ImageHelper.onImageSet(headSdv, user.head);
                                }

                            }).build();

                    headSdv.setController(controller);
                }

            }

        }

        /**
         * Searches inside one slot, not the whole item, so the same ids in three slots resolve to
         * each slot's own views. The cast is unchecked, so a wrong type fails at the caller's
         * assignment.
         */
        public <T extends View> T findView(ViewGroup container, int id){
            return (T) container.findViewById(id);
        }
    }
}
