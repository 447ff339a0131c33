/*
 * Hosts a tabbed timeline screen on top of SerializeTimelineActivity. In onCreate it fills fields
 * from the intent extras before the superclass runs, then inflates the layout. Each setContentView
 * overload fires an OnViewChangedNotifier, whose onViewChanged binds the indicator, pager and back
 * button and then calls setupPager. SerializeTimelineIntentBuilder writes extras under the same
 * keys that readIntentExtras reads.
 */
package com.quadavan.movietv.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SerializeTimelineActivity_
  extends SerializeTimelineActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier that every setContentView overload fires; onCreate registers this
   * activity on it, so onViewChanged runs on each layout change.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping in this activity's notifier makes the registration in initFromBundle attach here
    // rather than to whatever notifier was current; the previous one is restored after
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating fires the notifier, so onViewChanged and setupPager run with initialPage and
    // serialType already read from the extras.
    setContentView(R.layout.main_rank_activity);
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

  public static SerializeTimelineIntentBuilder intent(Context context)
  {
    return new SerializeTimelineIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.indicator = ((MagicIndicator)hasViews.internalFindViewById(R.id.tabLayout));
    this.viewPager = ((ViewPager)hasViews.internalFindViewById(R.id.viewPager));
    View backView = hasViews.internalFindViewById(R.id.back);
    // The back handler is attached only when the layout has a view with this id; if there is none,
    // nothing is wired.
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          SerializeTimelineActivity_.this.goBack();
        }
      });
    }
    // Runs after indicator and viewPager are bound, so setupPager can use them.
    setupPager();
  }

  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      // Each field is overwritten only when its key is present; a missing key leaves the current
      // value as it is.
      if (extras.containsKey("index")) {
        this.initialPage = extras.getInt("index");
      }
      if (extras.containsKey("sortIndex")) {
        // The sortIndex extra is stored in serialType.
        this.serialType = extras.getInt("sortIndex");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static class SerializeTimelineIntentBuilder
    extends ActivityIntentBuilder<SerializeTimelineIntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public SerializeTimelineIntentBuilder(Context context)
    {
      super(context, SerializeTimelineActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Uses the most specific caller that is set: support fragment, then platform fragment, then
      // an Activity context. Any other context falls back to startActivity, where requestCode is
      // unused and no result comes back.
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

    public SerializeTimelineActivity_.SerializeTimelineIntentBuilder setIndex(int index)
    {
      return super.extra("index", index);
    }

    public SerializeTimelineActivity_.SerializeTimelineIntentBuilder setSortIndex(int sortIndex)
    {
      return super.extra("sortIndex", sortIndex);
    }
  }
}
