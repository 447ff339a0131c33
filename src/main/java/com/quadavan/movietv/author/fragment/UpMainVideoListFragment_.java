/*
 * Subclass of UpMainVideoListFragment that fills in targetUid and apiProvider and holds the root
 * view. onCreate reads targetUid from the arguments and gets apiProvider from ApiFactory before
 * calling the parent's onCreate. The kept root view serves internalFindViewById between
 * onCreateView and onDestroyView, and onViewCreated notifies the view notifier once the parent is
 * done. Unlike the sibling subclasses, this one has no builder, so arguments have to be set by
 * whoever creates it.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpMainVideoListFragment_ extends UpMainVideoListFragment implements org.androidannotations.api.view.HasViews {
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instance notifier is current only during initFragment and the parent onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
		// Runs ahead of super.onCreate so both fields are set by the time the parent's creation
		// logic runs.
		initFragment(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null whenever rootView is cleared or not yet set.
		return (rootView == null) ? null : (T) rootView.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			// base_list is inflated only if the parent gives no view, and it is not attached to
			// the container.
			rootView = inflater.inflate(R.layout.base_list, container, false);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After destruction, lookups return null.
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
	
	private void injectFragmentArguments() {
		Bundle args_ = getArguments();
		if (args_!= null) {
			// A missing key leaves targetUid unchanged.
			if (args_ .containsKey("targetUid")) {
				targetUid = args_ .getLong("targetUid");
			}
		}
	}
	
}
