/*
 * Subclass of SeriesActivity that reads title and seriesId from the intent extras, inflates the
 * list layout and binds the toolbar views. onCreate reads the extras before the superclass runs.
 * setContentView then fires the notifier, whose onViewChanged sets up the toolbar and shows the
 * series fragment. SeriesIntentBuilder writes the extras under the keys readIntentExtras expects.
 */
package com.quadavan.movietv.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeriesActivity_
  extends SeriesActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier that each setContentView overload fires; onCreate registers this activity on it.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The swap makes registerOnViewChangedListener in initFromBundle attach to this activity's
    // notifier; the prior notifier comes back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.subject_list_activity);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  private void initFromBundle(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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

  public static SeriesIntentBuilder intent(Context context)
  {
    return new SeriesIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.toolbar = ((Toolbar)hasViews.internalFindViewById(R.id.toolbar));
    this.titleView = ((TextView)hasViews.internalFindViewById(R.id.custom_title_name));
    initToolbar();
    // Called last, so the toolbar views are already bound when the title is set; title and
    // seriesId were read from the extras during onCreate.
    showSeriesFragment();
  }

  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      // Absent keys keep the current values, which on first launch are null for title and 0 for
      // seriesId.
      if (extras.containsKey("title")) {
        this.title = extras.getString("title");
      }
      if (extras.containsKey("seriesId")) {
        this.seriesId = extras.getLong("seriesId");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Re-reads title and seriesId from the new intent; the fragment already shown is not rebuilt
    // here.
    readIntentExtras();
  }

  public static class SeriesIntentBuilder
    extends ActivityIntentBuilder<SeriesIntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public SeriesIntentBuilder(Context context)
    {
      super(context, SeriesActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Prefers a support fragment, then a platform fragment, then an Activity context for result
      // delivery; any other context only starts the activity.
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

    public SeriesIntentBuilder setTitle(String title)
    {
      return super.extra("title", title);
    }

    public SeriesIntentBuilder setSeriesId(long seriesId)
    {
      return super.extra("seriesId", seriesId);
    }
  }
}
