/*
 * Binds ShareActivity to its layout, intent extras and click handlers through the
 * AndroidAnnotations view-change notifier, and moves prepareShare onto a background executor.
 * onCreate registers this activity on its own notifier, reads the extras and calls onExtrasLoaded
 * before the base onCreate, then sets the layout. Each setContentView overload triggers
 * onViewChanged, which binds the fields, attaches the click listeners and ends with initView.
 * Callers fill the share, videoId and videoFav extras through IntentBuilder, and loadExtras reads
 * them back.
 */
package com.quadavan.movietv.user.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.social.ShareBase;
import com.quadavan.movietv.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareActivity_
  extends ShareActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped so that the registration in init_ attaches to viewNotifier_. The
    // previous notifier is restored before setContentView fires it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the extras are loaded, so initView, reached through onViewChanged,
    // sees shareData, videoId and videoFav.
    setContentView(R.layout.user_activity_share);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a wrong view type fails with ClassCastException at the caller's
    // assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
    onExtrasLoaded();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier_.notifyViewChanged(this);
  }

  public static ShareActivity_.IntentBuilder intent(Context context) {
    return new ShareActivity_.IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the layout lacks that id, and listeners are attached only to the
    // views that were found.
    outsideV = hasViews.internalFindViewById(R.id.outsideV);
    rootView = hasViews.internalFindViewById(R.id.roolRl);
    favTxt = ((TextView) hasViews.internalFindViewById(R.id.favTxt));
    View view_weiboTxt = hasViews.internalFindViewById(R.id.weiboTxt);
    View view_wechatTxt = hasViews.internalFindViewById(R.id.wechatTxt);
    View view_wechatCircleTxt = hasViews.internalFindViewById(R.id.wechatCircleTxt);
    View view_qqTxt = hasViews.internalFindViewById(R.id.qqTxt);
    View view_qzoneTxt = hasViews.internalFindViewById(R.id.qzoneTxt);
    View view_linkTxt = hasViews.internalFindViewById(R.id.linkTxt);
    View view_cancelTxt = hasViews.internalFindViewById(R.id.cancelTxt);
    if (view_weiboTxt!= null) {
      view_weiboTxt.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.weiboTxt(view);
        }

      });
    }
    if (view_wechatTxt!= null) {
      view_wechatTxt.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.wechatTxt(view);
        }

      });
    }
    if (view_wechatCircleTxt!= null) {
      view_wechatCircleTxt.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.wechatCircleTxt(view);
        }

      });
    }
    if (view_qqTxt!= null) {
      view_qqTxt.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.qqTxt(view);
        }

      });
    }
    if (view_qzoneTxt!= null) {
      view_qzoneTxt.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.qzoneTxt(view);
        }

      });
    }
    if (view_linkTxt!= null) {
      view_linkTxt.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.linkTxt(view);
        }

      });
    }
    if (favTxt!= null) {
      favTxt.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.favTxt(view);
        }

      });
    }
    if (outsideV!= null) {
      outsideV.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.onOutsideClick();
        }

      });
    }
    if (view_cancelTxt!= null) {
      view_cancelTxt.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ShareActivity_.this.dismiss();
        }

      });
    }
    // Runs last because it uses rootView, favTxt and outsideV, which must already be bound.
    initView();
  }

  /**
   * A missing key leaves its field unchanged, so on first load shareData stays null, videoId 0 and
   * videoFav false. This runs at creation and again from setIntent.
   */
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("share")) {
        shareData = ((ShareBase) extras_.getSerializable("share"));
      }
      if (extras_.containsKey("videoId")) {
        videoId = extras_.getLong("videoId");
      }
      if (extras_.containsKey("videoFav")) {
        videoFav = extras_.getBoolean("videoFav");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reloads the extras so that the fields follow the replacement intent.
    loadExtras();
  }

  @Override
  void prepareShare() {
    // The base method's image saving runs off the main thread, and its runOnUiThread hop brings
    // the share call back. Any Throwable goes to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          ShareActivity_.super.prepareShare();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  public static class IntentBuilder
    extends ActivityIntentBuilder<ShareActivity_.IntentBuilder>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, ShareActivity_.class);
    }

    /**
     * Launches from the support fragment first, then the framework fragment, then an Activity
     * context. A non-Activity context falls back to startActivity, so no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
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

    /**
     * These keys must match the ones loadExtras reads: "share", "videoId" and "videoFav".
     */
    public ShareActivity_.IntentBuilder setShare(ShareBase share) {
      return super.extra("share", share);
    }

    public ShareActivity_.IntentBuilder setVideoId(long videoId) {
      return super.extra("videoId", videoId);
    }

    public ShareActivity_.IntentBuilder setVideoFav(boolean videoFav) {
      return super.extra("videoFav", videoFav);
    }

  }

}
