/*
 * Subclass of UpClassifyVideosFragment that supplies its upId and apiProvider and manages its root
 * view. onCreate injects the upId argument and takes apiProvider from ApiFactory before the
 * parent's onCreate, so both fields are set before the parent's creation code runs. The root view
 * kept by onCreateView backs internalFindViewById until onDestroyView clears it. The nested
 * builder writes upId under the same key that injectFragmentArguments reads.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpClassifyVideosFragment_ extends UpClassifyVideosFragment implements org.androidannotations.api.view.HasViews {
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this instance's notifier current only around initFragment and the parent onCreate,
		// then puts the earlier one back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
		// Runs before super.onCreate so that upId and apiProvider are both in place when the
		// parent's onCreate runs.
		initFragment(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null whenever no root view is held, for example after onDestroyView.
		return (rootView == null) ? null : (T) rootView.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			// Fallback when the parent returns no view: base_list is inflated with attachToRoot
			// false.
			rootView = inflater.inflate(R.layout.base_list, container, false);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this, view lookups return null until a new view is created.
		rootView = null;
	}
	
	private void initFragment(Bundle savedInstanceState) {
		injectFragmentArguments();
		apiProvider = ApiFactory.getInstance(getActivity());
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires only after the parent has finished its own onViewCreated work.
		viewNotifier.notifyViewChanged(this);
	}
	
	public static UpClassifyVideosFragmentBuilder builder() {
		return new UpClassifyVideosFragmentBuilder();
	}
	
	/**
	 * A missing Bundle or a missing "upId" key leaves upId unchanged.
	 */
	private void injectFragmentArguments() {
		Bundle args_ = getArguments();
		if (args_!= null) {
			if (args_ .containsKey("upId")) {
				upId = args_ .getLong("upId");
			}
		}
	}
	
	public static class UpClassifyVideosFragmentBuilder
    extends org.androidannotations.api.builder.FragmentBuilder<UpClassifyVideosFragmentBuilder, UpClassifyVideosFragment>
	{
		
		@Override
		public UpClassifyVideosFragment build() {
			UpClassifyVideosFragment_ fragment_ = new UpClassifyVideosFragment_();
			// The new instance reads args in onCreate, so with no withUpId call upId is not
			// written.
			fragment_.setArguments(args);
			return fragment_;
		}
		
		public UpClassifyVideosFragmentBuilder withUpId(long upId) {
			args.putLong("upId", upId);
			return this;
		}
		
	}
	
}
