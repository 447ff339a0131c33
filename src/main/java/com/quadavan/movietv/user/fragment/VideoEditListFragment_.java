/*
 * Subclass of VideoEditListFragment that wires up its lifecycle. onCreate reads the "type"
 * argument into mode, creates apiProvider and restores mode from saved state. onCreateView falls
 * back to the user_fragment_video_edit layout, and onViewCreated then triggers onViewChanged,
 * which looks up the select-count, title and edit-bar views and attaches their click handlers.
 * onCreateView, internalFindViewById and onDestroyView all share rootView, so view lookups succeed
 * only between view creation and destruction. Instances come from newBuilder(), whose builder
 * stores the type in the arguments bundle that readArguments reads later.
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

public final class VideoEditListFragment_
  extends VideoEditListFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Set in onCreateView and cleared in onDestroyView; it is the only source for
   * internalFindViewById.
   */
  private View rootView;
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Route view-change callbacks to this fragment's notifier while injecting
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    // initOnCreate runs before super.onCreate, so mode and apiProvider are already set when the
    // superclass's onCreate runs. Its registerOnViewChangedListener call adds this fragment to the
    // notifier swapped in just above.
    initOnCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Puts the previous notifier back, so registrations made later elsewhere do not land on this
    // fragment's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Before onCreateView or after onDestroyView this returns null, which leaves the view fields
    // in onViewChanged null.
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    // A view returned by the superclass is used as is; only a null result falls back to inflating
    // the edit layout, without attaching it to container.
    if (this.rootView == null)
      this.rootView = inflater.inflate(R.layout.user_fragment_video_edit, container, false);
    return this.rootView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Drops the root and every looked-up view, so the fragment keeps no views after its hierarchy
    // is torn down.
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
    // Saved state is read after the arguments, so a restored mode overrides the one passed to the
    // builder.
    restoreState(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged with this fragment as the view source; the view fields below are
    // assigned at this point.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public static VideoEditListFragmentBuilder newBuilder()
  {
    return new VideoEditListFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // The checkall view becomes selectCountView and the delete view becomes titleView. Each click
    // handler is attached only when its view was found.
    this.selectCountView = ((TextView)hasViews.internalFindViewById(R.id.checkall));
    this.titleView = ((TextView)hasViews.internalFindViewById(R.id.delete));
    this.editBarLayout = ((ViewGroup)hasViews.internalFindViewById(R.id.bottom));
    if (this.selectCountView != null)
      this.selectCountView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          VideoEditListFragment_.this.selectAll();
        }
      });
    if (this.titleView != null)
      this.titleView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          VideoEditListFragment_.this.deleteSelected();
        }
      });
  }

  private void readArguments()
  {
    Bundle args = getArguments();
    // mode keeps its current value when there are no arguments or the bundle has no "type" key.
    if (args != null)
      if (args.containsKey("type"))
        this.mode = args.getInt("type");
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Saves mode under the same "type" key that readArguments and restoreState read.
    outState.putInt("type", this.mode);
  }

  private void restoreState(Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
      this.mode = savedInstanceState.getInt("type");
  }

  public static class VideoEditListFragmentBuilder extends FragmentBuilder<VideoEditListFragmentBuilder, VideoEditListFragment>
  {
    @Override
    public VideoEditListFragment build()
    {
      VideoEditListFragment_ fragment = new VideoEditListFragment_();
      // The arguments are set before the fragment is attached, so readArguments finds the type
      // during onCreate.
      fragment.setArguments(this.args);
      return fragment;
    }

    public VideoEditListFragmentBuilder setType(int type)
    {
      // Written under "type", the key that readArguments looks for.
      this.args.putInt("type", type);
      return this;
    }
  }
}
