/*
 * Subclass of SubjectDetailActivity that supplies its dependencies and views. In onCreate it
 * obtains the ApiProvider and reads the title, image, feature id, synopsis and type extras before
 * the superclass runs, then inflates the detail layout. The setContentView overloads fire a
 * notifier whose onViewChanged binds each header view and then runs initToolbar and initViews, so
 * initViews sees bound views and filled extras. SubjectDetailIntentBuilder writes extras under the
 * same keys readIntentExtras reads.
 */
package com.quadavan.movietv.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.view.SubtitleView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectDetailActivity_
  extends SubjectDetailActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping in this notifier makes the registration in initFromBundle attach here; the previous
    // notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating fires the notifier, which runs onViewChanged below.
    setContentView(R.layout.main_subject_detail_activity);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  private void initFromBundle(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // apiProvider comes from ApiFactory for this context and is set before the superclass onCreate
    // runs.
    this.apiProvider = ApiFactory.getInstance(this);
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.notifier.notifyViewChanged(this);
  }

  public static SubjectDetailIntentBuilder intent(Context context)
  {
    return new SubjectDetailIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.toolbar = ((Toolbar)hasViews.internalFindViewById(R.id.toolbar));
    this.titleView = ((TextView)hasViews.internalFindViewById(R.id.custom_title_name));
    this.appBarLayout = ((AppBarLayout)hasViews.internalFindViewById(R.id.app_bar));
    this.collapsingToolbar = ((CollapsingToolbarLayout)hasViews.internalFindViewById(R.id.collapsingToolbar));
    this.bgImageView = ((SimpleDraweeView)hasViews.internalFindViewById(R.id.bgImageView));
    this.subtitleView = ((SubtitleView)hasViews.internalFindViewById(R.id.subtitleView));
    this.titleTextView = ((TextView)hasViews.internalFindViewById(R.id.titleTextView));
    // appBar and appBarLayout name the same view, so the collapse listener in initViews and the
    // offset listener in updateHeader attach to one AppBarLayout.
    this.appBar = this.appBarLayout;
    initToolbar();
    // initViews reads titleString, backgroundImage and type, all taken from the extras in onCreate
    // before this point.
    initViews();
  }

  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      // Each field changes only if its key is present and otherwise keeps its prior value. On
      // first launch, a missing type leaves 0, which selects the plain detail fragment.
      if (extras.containsKey("titleString")) {
        this.titleString = extras.getString("titleString");
      }
      if (extras.containsKey("backgroundImage")) {
        this.backgroundImage = extras.getString("backgroundImage");
      }
      if (extras.containsKey("featureId")) {
        this.featureId = extras.getLong("featureId");
      }
      // The synopsis is stored under the key synopsi, which setSynopsis also uses.
      if (extras.containsKey("synopsi")) {
        this.synopsi = extras.getString("synopsi");
      }
      if (extras.containsKey("type")) {
        this.type = extras.getInt("type");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent)
  {
    // Fields are refreshed from the new intent, but the header and fragment are not rebuilt here.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static class SubjectDetailIntentBuilder
    extends ActivityIntentBuilder<SubjectDetailIntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public SubjectDetailIntentBuilder(Context context)
    {
      super(context, SubjectDetailActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Result delivery goes through the support fragment, platform fragment or activity, in that
      // order; a non-activity context just starts the activity, with requestCode unused.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        Activity activity = (Activity)this.context;
        ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }

    public SubjectDetailIntentBuilder setTitleString(String titleString)
    {
      return super.extra("titleString", titleString);
    }

    public SubjectDetailIntentBuilder setBackgroundImage(String backgroundImage)
    {
      return super.extra("backgroundImage", backgroundImage);
    }

    public SubjectDetailIntentBuilder setFeatureId(long featureId)
    {
      return super.extra("featureId", featureId);
    }

    public SubjectDetailIntentBuilder setSynopsis(String synopsi)
    {
      return super.extra("synopsi", synopsi);
    }

    public SubjectDetailIntentBuilder setType(int type)
    {
      return super.extra("type", type);
    }
  }
}
