/*
 * Subclass of SearchMoreFragment that reads searchType and keyword from the arguments and sets
 * apiProvider from ApiFactory, both before the base onCreate runs. It supplies the base_list
 * layout when the base onCreateView returns none and keeps the view for id lookups until
 * onDestroyView. Builder writes the two arguments under the keys that readArguments reads.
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

public final class SearchMoreFragment_
  extends SearchMoreFragment
  implements HasViews
{
  private View contentView;
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this fragment's notifier while onCreate runs and restores the previous one
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    initServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Null before onCreateView or after onDestroyView.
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

  private void initServices(Bundle savedInstanceState) {
    readArguments();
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

  private void readArguments()
  {
    Bundle args = getArguments();
    // A missing bundle or key leaves the field as it was: searchType stays 0, which loadPage
    // treats as an account search, and keyword stays null.
    if (args != null)
    {
      if (args.containsKey("searchType"))
        this.searchType = args.getInt("searchType");
      if (args.containsKey("keyword"))
        this.keyword = args.getString("keyword");
    }
  }

  public static class Builder extends FragmentBuilder<SearchMoreFragment_.Builder, SearchMoreFragment>
  {
    @Override
    public SearchMoreFragment build()
    {
      SearchMoreFragment_ fragment = new SearchMoreFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }

    /**
     * The key must match the one in readArguments, or the value never reaches the field.
     */
    public Builder withSearchType(int searchType)
    {
      this.args.putInt("searchType", searchType);
      return this;
    }

    public Builder withKeyword(String keyword)
    {
      this.args.putString("keyword", keyword);
      return this;
    }
  }
}
