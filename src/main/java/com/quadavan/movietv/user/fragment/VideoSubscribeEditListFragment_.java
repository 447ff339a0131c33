/*
 * Subclass of VideoSubscribeEditListFragment that wires up its lifecycle. onCreate reads a "type"
 * argument into mode, creates apiProvider and restores mode from saved state, all before the
 * superclass's onCreate. onCreateView falls back to the user_fragment_video_edit layout, and
 * onViewCreated calls onViewChanged to find the count, delete and edit-bar views and hook their
 * clicks to selectAll and deleteSelected. rootView backs internalFindViewById, so lookups return
 * views only between onCreateView and onDestroyView. newBuilder() returns a builder that declares
 * no type setter of its own.
 */
package com.quadavan.movietv.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoSubscribeEditListFragment_ extends VideoSubscribeEditListFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Set in onCreateView and cleared in onDestroyView; every view lookup goes through it.
   */
  private View rootView;
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Route view-change callbacks to this fragment's notifier while injecting
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    // initOnCreate must run before super.onCreate so that mode and apiProvider are ready for it.
    // Registration inside it goes to the notifier swapped in just above.
    initOnCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores the previous notifier, so later registrations elsewhere do not attach to this
    // fragment.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Returns null outside the view's lifetime, which leaves the fields assigned in onViewChanged
    // null.
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The superclass's view takes priority; the edit layout is inflated only when it returns null,
    // without attaching it to container.
    if (this.rootView == null)
      this.rootView = inflater.inflate(R.layout.user_fragment_video_edit, container, false);
    return this.rootView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clears the root and all looked-up views when the hierarchy is torn down, so none outlive it.
    this.rootView = null;
    this.selectCountView = null;
    this.titleView = null;
    this.editBarLayout = null;
  }

  private void initOnCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    this.apiProvider = ApiFactory.getInstance(getActivity());
    // Runs after readArguments, so a saved mode replaces the one from the arguments.
    restoreState(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged with this fragment as the view source, once the view exists.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public static VideoSubscribeEditListFragmentBuilder newBuilder()
  {
    return new VideoSubscribeEditListFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // The checkall view backs selectCountView, delete backs titleView and bottom backs
    // editBarLayout; listeners are attached only to views that were found.
    this.selectCountView = ((TextView)hasViews.internalFindViewById(R.id.checkall));
    this.titleView = ((TextView)hasViews.internalFindViewById(R.id.delete));
    this.editBarLayout = ((ViewGroup)hasViews.internalFindViewById(R.id.bottom));
    if (this.selectCountView != null)
    {
      // A click here runs selectAll, which marks every MPItem and updates the label.
      this.selectCountView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          VideoSubscribeEditListFragment_.this.selectAll();
        }
      });
      this.selectCountView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          VideoSubscribeEditListFragment_.this.selectAll();
        }
      });
    }
    if (this.titleView != null)
    {
      // A click here runs deleteSelected, which sends the checked ids to cancelWatch.
      this.titleView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          VideoSubscribeEditListFragment_.this.deleteSelected();
        }
      });
      this.titleView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          VideoSubscribeEditListFragment_.this.deleteSelected();
        }
      });
    }
  }

  private void readArguments()
  {
    Bundle args = getArguments();
    // mode is left unchanged when the fragment has no arguments or no "type" entry.
    if (args != null)
      if (args.containsKey("type"))
        this.mode = args.getInt("type");
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Uses the "type" key, the same one readArguments and restoreState read back.
    outState.putInt("type", this.mode);
  }

  private void restoreState(Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
      this.mode = savedInstanceState.getInt("type");
  }

  public static class VideoSubscribeEditListFragmentBuilder extends FragmentBuilder<VideoSubscribeEditListFragmentBuilder, VideoSubscribeEditListFragment>
  {
    @Override
    public VideoSubscribeEditListFragment build()
    {
      VideoSubscribeEditListFragment_ fragment = new VideoSubscribeEditListFragment_();
      // The builder's bundle becomes the arguments before attach, where readArguments picks it up
      // in onCreate.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
