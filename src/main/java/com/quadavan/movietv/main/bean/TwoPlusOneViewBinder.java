/*
 * Binds a three-slot film block in which each of the first three films in the list fills a cover,
 * name, score and tag slot, and a tap on a slot opens the video detail screen for that film. A tap
 * on refresh spins the refresh icon, requests a new list through the API service wrapped in the rx
 * cache, writes the result into the holder's current data object and rebinds the same holder. A
 * tap on find posts a page switch event on the default EventBus. Taps on refresh, find and the
 * film slots also log an analytics event.
 */
package com.quadavan.movietv.main.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.AppVersion;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.event.SwitchPageEvent;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.umeng.analytics.MobclickAgent;
import com.zchu.rxcache.b.b;
import com.zchu.rxcache.data.a;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.functions.Func1;

public class TwoPlusOneViewBinder extends BaseBinder<TwoPlusOne,TwoPlusOneViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.two_plus_one, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends BaseBinder.ViewHolder<TwoPlusOne> implements View.OnClickListener {

        ImageView refreshImageView;
        TextView refreshTextView;

        View refreshLayout;
        View oneLayout;
        View twoLayout;
        View threeLayout;
        View findLayout;

        SimpleDraweeView coverDraweeView1;
        SimpleDraweeView coverDraweeView2;
        SimpleDraweeView coverDraweeView3;

        TextView textView1;
        TextView textView2;
        TextView textView3;

        TextView tagTextView1;
        TextView tagTextView2;
        TextView tagTextView3;

        TextView dbScoreTextView1;
        TextView dbScoreTextView2;
        TextView dbScoreTextView3;


        /**
         * Each slot view is looked up once and the holder is registered as the single listener for
         * all five clickable areas, so onClick tells them apart by reference identity.
         */
        ViewHolder(View itemView) {
            super(itemView);

            refreshImageView = f(R.id.refreshImageView);
            refreshTextView = f(R.id.refreshTextView);

            refreshLayout = f(R.id.refreshLayout);
            oneLayout = f(R.id.oneLayout);
            twoLayout = f(R.id.twoLayout);
            threeLayout = f(R.id.threeLayout);
            findLayout = f(R.id.findLayout);

            coverDraweeView1 = f(R.id.coverDraweeView1);
            coverDraweeView2 = f(R.id.coverDraweeView2);
            coverDraweeView3 = f(R.id.coverDraweeView3);

            textView1 = f(R.id.textView1);
            textView2 = f(R.id.textView2);
            textView3 = f(R.id.textView3);

            tagTextView1 = f(R.id.tagTextView1);
            tagTextView2 = f(R.id.tagTextView2);
            tagTextView3 = f(R.id.tagTextView3);

            dbScoreTextView1 = f(R.id.dbScoreTextView1);
            dbScoreTextView2 = f(R.id.dbScoreTextView2);
            dbScoreTextView3 = f(R.id.dbScoreTextView3);


            oneLayout.setOnClickListener(this);
            twoLayout.setOnClickListener(this);
            threeLayout.setOnClickListener(this);
            refreshLayout.setOnClickListener(this);
            findLayout.setOnClickListener(this);
        }

        @Override
        public void bindData(TwoPlusOne data) {
            super.bindData(data);

            // Slots fill in order and each nested check needs the one before it, so a list of two
            // fills slots one and two, and slot three keeps whatever it last showed.
            if(data.list.size() >= 1 ){
                Film d1 = data.list.get(0);
                coverDraweeView1.setImageURI(d1.cover);
                dbScoreTextView1.setText(dbSocre(d1.dbRate));
                textView1.setText(d1.name);
                // The first two slots get one fixed tag text and the third slot a different one;
                // the tag never comes from the film.
                tagTextView1.setText("经典");


                if(data.list.size() >= 2){
                    Film d2 = data.list.get(1);
                    coverDraweeView2.setImageURI(d2.cover);
                    dbScoreTextView2.setText(dbSocre(d2.dbRate));
                    textView2.setText(d2.name);
                    tagTextView2.setText("经典");

                    if(data.list.size() >= 3){
                        Film d3 = data.list.get(2);
                        coverDraweeView3.setImageURI(d3.cover);
                        dbScoreTextView3.setText(dbSocre(d3.dbRate));
                        textView3.setText(d3.name);
                        tagTextView3.setText("新片");
                    }
                }
            }
        }

        /**
         * Formats the score with one decimal and a trailing space, then enlarges the first
         * character by 1.2x: 7.86 becomes "7.9 " with the 7 enlarged, and 10.0 becomes "10.0 "
         * with only the 1 enlarged. The length check always passes because the format gives at
         * least four characters.
         */
        private SpannableString dbSocre(float dbRate) {
            SpannableString sb = new SpannableString(String.format("%.1f ",dbRate));
            if(sb.length() > 0){
                sb.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sb;
        }

        @Override
        public void onClick(View v) {
            // An exception thrown while handling a tap, such as reading a slot index the list does
            // not have, is printed and the tap is otherwise dropped.
            try {
                if(v== refreshLayout){

                    // Turns the icon one full circle about its own centre over 600 ms as feedback
                    // for the refresh that follows.
                    RotateAnimation rotateAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    rotateAnimation.setDuration(600);
                    refreshImageView.startAnimation(rotateAnimation);

                    refresh(v.getContext());

                    MobclickAgent.onEvent(v.getContext(), "1000_index_recommend_twoplusone_change");
                }else if(v== findLayout){
                    EventBus.getDefault().post(new SwitchPageEvent(1,1));
                    MobclickAgent.onEvent(v.getContext(), "1000_index_recommend_twoplusone_find");
                }else {
                    // Each slot reads its film at a fixed index (0, 1 or 2) from the holder's
                    // current data. Only the cover and name are copied into the MPItem, and the
                    // film's id goes in as the article id and its cid as the video id.
                    if(v== oneLayout){
                        MPItem mpItem = new MPItem();

                        Film item = ((TwoPlusOne)data).list.get(0);
                        mpItem.cover = item.cover;
                        mpItem.name = item.name;

                        VideoInfoActivity_.builder(v.getContext())
                                .setMpItem(mpItem)
                                .setArticleId((long)item.id)
                                .setVideoId(item.cid)
                                .setType(0).start();

                    }else if(v== twoLayout){
                        MPItem mpItem = new MPItem();

                        Film item = ((TwoPlusOne)data).list.get(1);
                        mpItem.cover = item.cover;
                        mpItem.name = item.name;

                        VideoInfoActivity_.builder(v.getContext())
                                .setMpItem(mpItem)
                                .setArticleId((long)item.id)
                                .setVideoId(item.cid)
                                .setType(0).start();

                    }else if(v== threeLayout){
                        MPItem mpItem = new MPItem();

                        Film item = ((TwoPlusOne)data).list.get(2);
                        mpItem.cover = item.cover;
                        mpItem.name = item.name;

                        VideoInfoActivity_.builder(v.getContext())
                                .setMpItem(mpItem)
                                .setArticleId((long)item.id)
                                .setVideoId(item.cid)
                                .setType(0).start();

                    }

                    // Logged once for each tap on one of the three film slots.
                    MobclickAgent.onEvent(v.getContext(), "1000_index_recommend_twoplusone");
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * The cache key carries the app version code, so with version 140 the entry is
         * twoPlusOne140 and entries written by other versions are not read.
         */
        public void refresh(Context context) {
            ApiProvider apiProvider = ApiFactory.getInstance(context);
            apiProvider.getService()
                    .getTwoPlusOne()
                    .compose(apiProvider.getRxCache()
                            .a("twoPlusOne" + AppVersion.getVersionCode(context), new TypeToken<HttpResponse<TwoPlusOne>>() {
                            }.getType(), b.b()))
                    .flatMap(new Func1<a<HttpResponse<TwoPlusOne>>, Observable<HttpResponse<TwoPlusOne>>>() {
                        @Override
                        public Observable<HttpResponse<TwoPlusOne>> call(a<HttpResponse<TwoPlusOne>> httpResponseCacheResult) {
                            HttpResponse<TwoPlusOne> response = httpResponseCacheResult.a();
                            return Observable.just(response);
                        }
                    }).subscribe(new BaseResponseDataSubscriber<TwoPlusOne>() {
                        @Override
                        public void onDataResponse(TwoPlusOne twoPlusOne) {
                            // A null payload leaves the block and the stored update time
                            // unchanged. Only the list is replaced, so the holder keeps the same
                            // data object and anything else that references it sees the new films.
                            // The time stamp is written after the rebind.
                            if (twoPlusOne != null) {
                                ((TwoPlusOne) data).list = twoPlusOne.list;
                                bindData((TwoPlusOne) data);

                                PreferenceUtils.put("twoPlusOneLastUpdateTime140", System.currentTimeMillis());
                            }
                        }
                    });
        }

    }
}
