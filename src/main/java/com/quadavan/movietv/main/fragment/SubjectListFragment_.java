/*
 * Subclasses SubjectListFragment to read type from its arguments, set dataService from ApiFactory,
 * and supply a content view. A caller runs builder().type(n).build(), which stores n in a Bundle
 * and attaches it to a new SubjectListFragment_. onCreate reads it back before the parent's
 * onCreate, so the parent sees both fields set. The view is held from onCreateView until
 * onDestroyView.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectListFragment_
      extends SubjectListFragment
      implements HasViews {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is current only for injection and the parent's onCreate; the
    // previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    injectFields_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches the held content view and gives null when there is none.
    return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated unattached and used only when the parent returns null.
      contentView_ = inflater.inflate(R.layout.base_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the reference stops lookups from reaching a destroyed view and lets it be freed.
    contentView_ = null;
  }

  private void injectFields_(Bundle savedInstanceState_) {
    readArguments();
    // Set before the parent's onCreate, because loadPage calls dataService.getService().
    dataService = ApiFactory.getInstance(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SubjectListFragmentBuilder builder() {
    return new SubjectListFragmentBuilder();
  }

  /**
   * Without a "type" key, type keeps its current value, which starts at 0.
   */
  private void readArguments() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey("type")) {
        type = args_.getInt("type");
      }
    }
  }

  public static class SubjectListFragmentBuilder extends FragmentBuilder<SubjectListFragmentBuilder, SubjectListFragment> {

    @Override
    public SubjectListFragment build() {
      SubjectListFragment_ fragment_ = new SubjectListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public SubjectListFragmentBuilder type(int type) {
      // Same key as readArguments, so the value set here is what loadPage sends.
      args.putInt("type", type);
      return this;
    }
  }
}
