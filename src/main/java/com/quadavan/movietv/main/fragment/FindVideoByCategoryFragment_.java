/*
 * Subclasses FindVideoByCategoryFragment to supply the API provider, inflate
 * video_category_fragment when the base returns no view, and run refresh2 through the UI thread
 * executor. onCreate installs its own notifier around injection, so serviceProvider is set before
 * super.onCreate and before any loading that uses it. refresh2 posts the base refresh under the id
 * find_do_fresh with zero delay, which lets onItemClick cancel a refresh that is still pending
 * before queueing a new one. The builder creates this subclass and hands it the collected
 * arguments.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindVideoByCategoryFragment_
    extends FindVideoByCategoryFragment
    implements HasViews {

private View contentView_;
private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

@Override
public void onCreate(Bundle savedInstanceState) {
OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
injectDependencies(savedInstanceState);
super.onCreate(savedInstanceState);
OnViewChangedNotifier.replaceNotifier(previousNotifier);
}

@Override
public <T extends View> T internalFindViewById(int id) {
return contentView_ == null ? null : contentView_.findViewById(id);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
contentView_ = super.onCreateView(inflater, container, savedInstanceState);
if (contentView_ == null) {
    contentView_ = inflater.inflate(R.layout.video_category_fragment, container, false);
}
return contentView_;
}

@Override
public void onDestroyView() {
super.onDestroyView();
contentView_ = null;
}

private void injectDependencies(Bundle savedInstanceState) {
// Obtained from the activity, so the fragment must already be attached when onCreate runs.
serviceProvider = ApiFactory.getInstance(getActivity());
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
super.onViewCreated(view, savedInstanceState);
onViewChangedNotifier_.notifyViewChanged(this);
}

public static FindVideoByCategoryFragment_.FragmentBuilder_ builder() {
return new FindVideoByCategoryFragment_.FragmentBuilder_();
}

@Override
void refresh2() {
// Even with zero delay the task is queued, so a cancelAll with the same id can still drop it
// before it runs.
UiThreadExecutor.runTask("find_do_fresh", new Runnable() {


    @Override
    public void run() {
        // The qualified super call reaches the base refresh2 from inside the anonymous Runnable,
        // avoiding a loop back into this override.
        com.quadavan.movietv.main.fragment.FindVideoByCategoryFragment_.super.refresh2();
    }
}, 0L);
}

public static class FragmentBuilder_ extends FragmentBuilder<FindVideoByCategoryFragment_.FragmentBuilder_, FindVideoByCategoryFragment> {

@Override
public FindVideoByCategoryFragment build() {
FindVideoByCategoryFragment_ fragment_ = new FindVideoByCategoryFragment_();
fragment_.setArguments(args);
return fragment_;
}
}
}
