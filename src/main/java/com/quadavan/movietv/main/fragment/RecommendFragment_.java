/*
 * Subclass of RecommendFragment that sets apiProvider from ApiFactory during onCreate, before the
 * base onCreate runs, and provides the base_list layout when the base onCreateView returns none.
 * The inflated view is kept from onCreateView to onDestroyView for id lookups, and onViewCreated
 * notifies registered listeners once the view exists. Builder creates instances with its argument
 * bundle; no extra arguments are defined.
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

public final class RecommendFragment_
  extends RecommendFragment
  implements HasViews
{
  private View contentView;
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Makes this fragment's notifier the current one for the duration of onCreate and restores the
    // previous one afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    initServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Returns null outside the view's lifetime.
    if (this.contentView == null)
      return null;
    return this.contentView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView == null)
      this.contentView = inflater.inflate(R.layout.base_list, container, false);
    return this.contentView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the reference lets the destroyed view hierarchy be released while the fragment
    // itself lives on.
    this.contentView = null;
  }

  private void initServices(Bundle savedInstanceState)
  {
    this.apiProvider = ApiFactory.getInstance(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  public static Builder builder()
  {
    return new Builder();
  }

  public static class Builder extends FragmentBuilder<RecommendFragment_.Builder, RecommendFragment>
  {
    @Override
    public RecommendFragment build()
    {
      RecommendFragment_ fragment = new RecommendFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
