/*
 * Subclass that fills in VideoEditListActivity's intent extra and views at runtime. onCreate
 * routes view-change registration to this instance's notifier, reads the "type" extra into
 * contentType before the parent's onCreate runs, then sets the common_activity_fragment layout.
 * Every setContentView overload fires onViewChanged, which binds the toolbar and title view and
 * then calls initToolbar and setupContent. Builder starts the activity from a support Fragment and
 * carries the type extra.
 */
package com.quadavan.movietv.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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

public final class VideoEditListActivity_
  extends VideoEditListActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Receives the onViewChanged listener registered in initInjection and fires it after each
   * setContentView.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // view-change listeners registered during creation go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    // Runs before super.onCreate so contentType is already set while the parent class creates
    // itself.
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores the notifier that was active before, so registrations made later do not land on
    // this activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged through the notifier, which binds the views and builds the content.
    setContentView(R.layout.common_activity_fragment);
  }
  
  /**
   * Lets onViewChanged look up views through the HasViews interface.
   */
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }
  
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  public static Builder intentBuilder(Fragment supportFragment) {
    return new Builder(supportFragment);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both views are bound before initToolbar and setupContent, which run right after and are
    // given no other way to reach them.
    this.toolbar = ((Toolbar)hasViews.internalFindViewById(R.id.toolbar));
    this.titleView = ((TextView)hasViews.internalFindViewById(R.id.custom_title_name));
    initToolbar();
    setupContent();
  }
  
  /**
   * If the intent has no extras or no "type" key, contentType keeps its current value.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("type")) {
        this.contentType = extras_.getInt("type");
      }
    }
  }
  
  /**
   * Re-reads the extras so a replacement intent's type overrides the earlier one.
   */
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    readIntentExtras();
  }
  
  public static class Builder
    extends ActivityIntentBuilder<Builder>
  {
    private android.app.Fragment fragment;
    private Fragment supportFragment;
    
    public Builder(Fragment fragment)
    {
      super(fragment.getActivity(), VideoEditListActivity_.class);
      this.supportFragment = fragment;
    }
    
    /**
     * Tries the support fragment, then the framework fragment, then an Activity context, then a
     * plain start without a result. A Builder made by intentBuilder takes the first branch, so the
     * fragment's onActivityResult receives the result.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity))
      {
        Activity activity = (Activity)this.context;
        ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
    
    /**
     * Stored under "type", the key readIntentExtras reads into contentType.
     */
    public Builder withType(int type)
    {
      return super.extra("type", type);
    }
  }
}
