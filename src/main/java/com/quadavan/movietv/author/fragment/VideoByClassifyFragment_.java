/*
 * Subclass of VideoByClassifyFragment that fills in its five argument fields and apiProvider and
 * holds its root view. onCreate reads the arguments and gets apiProvider from ApiFactory before
 * the parent's onCreate, so the title values are present by the time the list is built. Its
 * fallback layout is common_page_list, not base_list, which gives the toolbar and title views the
 * parent looks up. There is no builder, so callers have to supply the arguments themselves.
 */
package com.quadavan.movietv.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoByClassifyFragment_ extends VideoByClassifyFragment implements org.androidannotations.api.view.HasViews {
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This notifier is current only during initFragment and the parent onCreate, then the
		// earlier one comes back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
		initFragment(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null when no root view is held.
		return (rootView == null) ? null : (T) rootView.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			// common_page_list is inflated, unattached, only when the parent returns no view.
			rootView = inflater.inflate(R.layout.common_page_list, container, false);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the view so that later lookups return null.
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
			if (args_ .containsKey("upId")) {
				upId = args_ .getLong("upId");
			}
			// Argument keys differ from the field names: "type" fills videoType and "size" fills
			// pageSize.
			if (args_ .containsKey("type")) {
				videoType = args_ .getInt("type");
			}
			if (args_ .containsKey("upName")) {
				upName = args_ .getString("upName");
			}
			if (args_ .containsKey("typeName")) {
				typeName = args_ .getString("typeName");
			}
			// Each field is set only if its key is present; otherwise it keeps its current value.
			if (args_ .containsKey("size")) {
				pageSize = args_ .getInt("size");
			}
		}
	}
	
}
