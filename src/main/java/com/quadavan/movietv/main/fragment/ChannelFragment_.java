/*
 * Concrete ChannelFragment that wires in its dependencies and view through AndroidAnnotations.
 * onCreate reads the "type" argument and fetches apiHolder before calling super, so both are ready
 * when the base class sets up its adapter. onCreateView falls back to inflating
 * R.layout.base_list, and onViewCreated notifies view listeners. Builder stores the type in the
 * arguments bundle.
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

public final class ChannelFragment_ extends ChannelFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed for the duration of init_ and super.onCreate, then the
        // previous one is restored. Listeners registered during setup therefore attach to this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from super takes precedence; base_list is inflated only when super returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is dropped so the destroyed view is not kept, and internalFindViewById
        // returns null afterwards.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        readArguments();
        apiHolder = ApiFactory.getInstance(getActivity());
    }

    public static Builder builder() {
        return new Builder();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without a "type" key, channelType keeps its default of 0.
            if (args_.containsKey("type")) {
                channelType = args_.getInt("type");
            }
        }
    }

    public static class Builder
            extends FragmentBuilder<Builder, ChannelFragment> {

        @Override
        public ChannelFragment build() {
            ChannelFragment_ fragment_ = new ChannelFragment_();
            // withType must be called before build for the type to reach the arguments read in
            // readArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public Builder withType(int type) {
            args.putInt("type", type);
            return this;
        }
    }

}
