/*
 * Subclass of QzListFragment that sets up its state and view over the fragment lifecycle. In
 * onCreate it reads targetUid from the arguments and sets serviceProvider from ApiFactory, both
 * before the parent's onCreate runs. onCreateView keeps the root view so internalFindViewById can
 * search it, and onViewCreated then tells the view notifier that views are ready. The nested
 * builder puts targetUid into an arguments Bundle and returns a new QzListFragment_ that carries
 * it.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QzListFragment_ extends QzListFragment implements org.androidannotations.api.view.HasViews {
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This fragment's notifier is current only while initFragment and the parent onCreate run,
		// and the earlier notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
		// Arguments and the service are filled in first, so both are already set when the parent's
		// onCreate runs.
		initFragment(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Gives null before the view is created and after it is destroyed, because rootView is
		// null at those times.
		return (rootView == null) ? null : (T) rootView.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 rootView = super.onCreateView(inflater, container, savedInstanceState);
		// If the parent supplies no view, base_list is inflated without being attached, so the
		// container only provides layout params.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.base_list, container, false);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the reference makes later lookups return null instead of searching a view that
		// has been torn down.
		rootView = null;
	}
	
	private void initFragment(Bundle savedInstanceState) {
		injectFragmentArguments();
		serviceProvider = ApiFactory.getInstance(getActivity());
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewNotifier.notifyViewChanged(this);
	}
	
	public static QzListFragmentBuilder builder() {
		return new QzListFragmentBuilder();
	}
	
	/**
	 * targetUid keeps its current value when there are no arguments or the key is absent.
	 */
	private void injectFragmentArguments() {
		Bundle args_ = getArguments();
		if (args_!= null) {
			if (args_ .containsKey("targetUid")) {
				targetUid = args_ .getLong("targetUid");
			}
		}
	}
	
	public static class QzListFragmentBuilder
    extends org.androidannotations.api.builder.FragmentBuilder<QzListFragmentBuilder, QzListFragment>
	{
		
		@Override
		public QzListFragment build() {
			QzListFragment_ fragment_ = new QzListFragment_();
			// args holds whatever the with-methods put in, so the fragment reads the same values
			// back in onCreate.
			fragment_.setArguments(args);
			return fragment_;
		}
		
		public QzListFragmentBuilder withTargetUid(long targetUid) {
			args.putLong("targetUid", targetUid);
			return this;
		}
		
	}
	
}
