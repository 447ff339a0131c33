/*
 * Subclass that fills VideoInfoActivity's fields from the launching Intent's extras and shows the
 * content fragment once a layout is set. onCreate loads the extras and registers this as view
 * listener before the base onCreate runs, then sets video_info_activity. Every setContentView
 * variant notifies that listener, and its onViewChanged calls showContentFragment. setIntent
 * reloads the extras, but the fragment is rebuilt only when the content view changes again. The
 * nested IntentBuilder_ puts extras under keys that loadExtras reads, and starts the screen from a
 * support fragment, a framework fragment, an activity or a plain context.
 */
package com.quadavan.movietv.videoinfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.VideoInfoModel;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.ArticleDetail;
import com.quadavan.movietv.videoinfo.response.Filmmaker;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoInfoActivity_ extends VideoInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier belonging to this instance. It holds the listener registered in init_ and is fired
     * by the setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        //noinspection unchecked
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ registers the listener, and the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so that onViewChanged, and with it showContentFragment, runs only
        // after the extras are loaded and the base activity is created.
        setContentView(R.layout.video_info_activity);
    }

    private void init_(Bundle savedInstanceState) {
        // Extras must be in the fields before showContentFragment reads them.
        loadExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so every way of setting the layout leads to
        // showContentFragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoInfoActivity_ .IntentBuilder_ builder(Context context) {
        return new VideoInfoActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        showContentFragment();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A field keeps its old value when its key is missing from the new Intent, because
        // loadExtras overwrites only the keys it finds.
        super.setIntent(newIntent);
        loadExtras();
    }

    private void loadExtras() {
        // Without extras, every field keeps its default: type is 0, so VideoInfoFragment is
        // chosen, and articleId is null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("videoItem")) {
                this.videoItem = ((MainVideoItem) extras_.getSerializable("videoItem"));
            }
            if (extras_.containsKey("mpItem")) {
                this.mpItem = ((MPItem) extras_.getSerializable("mpItem"));
            }
            if (extras_.containsKey("article")) {
                this.article = ((Article) extras_.getSerializable("article"));
            }
            if (extras_.containsKey("articleDetail")) {
                this.articleDetail = ((ArticleDetail) extras_.getSerializable("articleDetail"));
            }
            if (extras_.containsKey("video")) {
                this.videoInfo = ((VideoInfoModel) extras_.getSerializable("video"));
            }
            if (extras_.containsKey("toComment")) {
                this.toComment = extras_.getBoolean("toComment");
            }
            if (extras_.containsKey("videoId")) {
                this.videoId = extras_.getLong("videoId");
            }
            if (extras_.containsKey("articleId")) {
                // articleId is read as a serializable Long, so it can stay null. videoId and
                // filmmakerId are primitives and default to 0.
                this.articleId = ((Long) extras_.getSerializable("articleId"));
            }
            if (extras_.containsKey("filmmakerId")) {
                this.filmmakerId = extras_.getLong("filmmakerId");
            }
            if (extras_.containsKey("actor")) {
                this.actor = ((Filmmaker.Actor) extras_.getSerializable("actor"));
            }
            if (extras_.containsKey("type")) {
                this.type = extras_.getInt("type");
            }
            if (extras_.containsKey("fullScreen")) {
                this.fullScreen = extras_.getBoolean("fullScreen");
            }
            if (extras_.containsKey("postponeEnter")) {
                this.postponeEnter = extras_.getBoolean("postponeEnter");
            }
        }
    }

    /**
     * Adds extras to the intent held by ActivityIntentBuilder. Each setter returns the builder, so
     * calls can be chained.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder< VideoInfoActivity_ .IntentBuilder_ >
    {

        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, VideoInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, then an Activity
            // context, so the result goes back to whichever one started the screen. A plain
            // context cannot receive a result, so it only starts the activity.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public VideoInfoActivity_ .IntentBuilder_ setVideoItem(MainVideoItem videoItem) {
            return super.extra("videoItem", videoItem);
        }

        public VideoInfoActivity_ .IntentBuilder_ setMpItem(MPItem mpItem) {
            return super.extra("mpItem", mpItem);
        }

        public VideoInfoActivity_ .IntentBuilder_ setArticle(Article article) {
            return super.extra("article", article);
        }

        public VideoInfoActivity_ .IntentBuilder_ setArticleDetail(ArticleDetail articleDetail) {
            return super.extra("articleDetail", articleDetail);
        }

        public VideoInfoActivity_ .IntentBuilder_ setVideoId(long videoId) {
            return super.extra("videoId", videoId);
        }

        /**
         * A null argument stores a null articleId, which the type 1 branch cannot unbox.
         */
        public VideoInfoActivity_ .IntentBuilder_ setArticleId(Long articleId) {
            return super.extra("articleId", articleId);
        }

        public VideoInfoActivity_ .IntentBuilder_ setFilmmakerId(long filmmakerId) {
            return super.extra("filmmakerId", filmmakerId);
        }

        public VideoInfoActivity_ .IntentBuilder_ setActor(Filmmaker.Actor actor) {
            return super.extra("actor", actor);
        }

        public VideoInfoActivity_ .IntentBuilder_ setType(int type) {
            return super.extra("type", type);
        }

        public VideoInfoActivity_ .IntentBuilder_ setPostponeEnter(boolean postponeEnter) {
            return super.extra("postponeEnter", postponeEnter);
        }

    }

}
