/*
 * Subclass of UpIndexVideosFragment that injects upId and apiProvider and keeps track of the root
 * view. initFragment runs inside onCreate ahead of the parent's onCreate, so both fields are set
 * before the parent's creation code runs. onCreateView falls back to inflating base_list, and the
 * kept root backs internalFindViewById until onDestroyView drops it. The builder stores upId under
 * the "upId" key that injectFragmentArguments reads.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpIndexVideosFragment_ extends UpIndexVideosFragment implements org.androidannotations.api.view.HasViews {
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// While this notifier is current, any view-change registrations made during creation
		// attach to it; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
		// Has to run before super.onCreate so that upId and apiProvider are set before the
		// parent's onCreate runs.
		initFragment(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null when no view exists yet or after the view has been destroyed.
		return (rootView == null) ? null : (T) rootView.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			// Used only when the parent returns null; the view is inflated without being attached
			// to the container.
			rootView = inflater.inflate(R.layout.base_list, container, false);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the destroyed view so that lookups cannot reach it.
		rootView = null;
	}
	
	private void initFragment(Bundle savedInstanceState) {
		injectFragmentArguments();
		apiProvider = ApiFactory.getInstance(getActivity());
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewNotifier.notifyViewChanged(this);
	}
	
	public static UpIndexVideosFragmentBuilder builder() {
		return new UpIndexVideosFragmentBuilder();
	}
	
	private void injectFragmentArguments() {
		Bundle args_ = getArguments();
		if (args_!= null) {
			// upId stays as it is when the arguments or this key are missing.
			if (args_ .containsKey("upId")) {
				upId = args_ .getLong("upId");
			}
		}
	}
	
	public static class UpIndexVideosFragmentBuilder
    extends org.androidannotations.api.builder.FragmentBuilder<UpIndexVideosFragmentBuilder, UpIndexVideosFragment>
	{
		
		@Override
		public UpIndexVideosFragment build() {
			UpIndexVideosFragment_ fragment_ = new UpIndexVideosFragment_();
			// Arguments are attached before the fragment is returned, so onCreate can read upId
			// from them.
			fragment_.setArguments(args);
			return fragment_;
		}
		
		public UpIndexVideosFragmentBuilder withUpId(long upId) {
			args.putLong("upId", upId);
			return this;
		}
		
	}
	
}
