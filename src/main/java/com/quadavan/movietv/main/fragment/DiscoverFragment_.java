/*
 * Subclasses DiscoverFragment to inflate its layout, bind the tab indicator and view pager, and
 * supply a builder. During onCreate this fragment's own notifier is swapped in so that registering
 * itself as a listener attaches to that notifier, and then the previous notifier is restored.
 * After onViewCreated the notifier calls onViewChanged, which finds both views in contentView_
 * before setupIndicator runs. onDestroyView clears the stored view and both fields so none of them
 * keep the destroyed view tree.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscoverFragment_ extends DiscoverFragment
    implements HasViews, OnViewChangedListener {

private View contentView_;
private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

@Override
public void onCreate(Bundle savedInstanceState) {
// The swap must surround registerNotifier, because registerOnViewChangedListener attaches to
// whichever notifier is current at that moment.
OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
registerNotifier(savedInstanceState);
super.onCreate(savedInstanceState);
OnViewChangedNotifier.replaceNotifier(previousNotifier);
}

@Override
public <T extends View> T internalFindViewById(int id) {
// Yields null before onCreateView or after onDestroyView, since contentView_ is unset then.
return contentView_ == null ? null : contentView_.findViewById(id);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
contentView_ = super.onCreateView(inflater, container, savedInstanceState);
if (contentView_ == null) {
    // Inflates only when the superclass returned no view; attachToRoot is false because the
    // fragment manager adds the view itself.
    contentView_ = inflater.inflate(R.layout.main_discover_fragment, container, false);
}
return contentView_;
}

@Override
public void onDestroyView() {
super.onDestroyView();
contentView_ = null;
magicIndicator = null;
viewPager = null;
}

private void registerNotifier(Bundle savedInstanceState) {
OnViewChangedNotifier.registerOnViewChangedListener(this);
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
super.onViewCreated(view, savedInstanceState);
onViewChangedNotifier_.notifyViewChanged(this);
}

public static DiscoverFragment_.FragmentBuilder_ builder() {
return new DiscoverFragment_.FragmentBuilder_();
}

@Override
public void onViewChanged(HasViews hasViews) {
magicIndicator = ((MagicIndicator) hasViews.internalFindViewById(R.id.tabLayout));
viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
// Runs after both fields are assigned, so setupIndicator can use them.
setupIndicator();
}

public static class FragmentBuilder_ extends FragmentBuilder<DiscoverFragment_.FragmentBuilder_, DiscoverFragment> {

@Override
public DiscoverFragment build() {
DiscoverFragment_ fragment_ = new DiscoverFragment_();
// Arguments collected through the builder become the fragment's arguments.
fragment_.setArguments(args);
return fragment_;
}
}
}
