/*
 * Subclass of RankChildFragment that fills its fields and supplies its layout. During onCreate it
 * reads the rank type from the arguments into rankId and sets dataProvider from ApiFactory, both
 * before the base onCreate runs. onCreateView falls back to the base_list layout, and the view
 * reference used for id lookups lives from onCreateView to onDestroyView. Instances are made
 * through Builder, which stores the rank type in the argument bundle under the same key that
 * readArguments reads.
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

public final class RankChildFragment_
  extends RankChildFragment
  implements HasViews
{
  private View contentView;
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Installs this fragment's notifier as the current one while creation runs, so view-change
    // listeners registered during onCreate attach to it; the previous notifier is put back
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    // Runs before super.onCreate so rankId and dataProvider are already set when the base
    // onCreate uses them.
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Lookups before onCreateView or after onDestroyView return null instead of failing.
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
    this.contentView = null;
  }

  private void initFields(Bundle savedInstanceState)
  {
    readArguments();
    this.dataProvider = ApiFactory.getInstance(getActivity());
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

  private void readArguments()
  {
    Bundle args = getArguments();
    // The argument key is "rankType" while the field is rankId; without the bundle or the key,
    // rankId keeps its prior value.
    if (args != null && args.containsKey("rankType"))
      this.rankId = args.getInt("rankType");
  }

  public static class Builder extends FragmentBuilder<RankChildFragment_.Builder, RankChildFragment>
  {
    @Override
    public RankChildFragment build()
    {
      RankChildFragment_ fragment = new RankChildFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }

    public Builder withRankType(int rankType)
    {
      this.args.putInt("rankType", rankType);
      return this;
    }
  }
}
