/*
 * Extends VideoInfoYanYuanFragment to fill its fields and views across the fragment lifecycle. In
 * onCreate it reads the filmmakerId and actor arguments and creates apiProvider before the
 * superclass runs. onCreateView keeps the superclass's view or falls back to a fixed layout.
 * onViewCreated then fires the notifier, so onViewChanged finds the four header views, wires the
 * back button to closeActivity and calls bindHeader. onDestroyView clears those view references;
 * the nested Builder writes the argument keys that loadArguments reads.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.videoinfo.response.Filmmaker;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoInfoYanYuanFragment_
    extends VideoInfoYanYuanFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced. The registration inside restoreState therefore attaches this fragment to its
        // own notifier, and the old notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the arguments and apiProvider are already set when the
        // superclass's onCreate runs.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Each call starts a fresh Builder with its own arguments Bundle.
     */
    public static VideoInfoYanYuanFragment_.Builder builder() {
        return new VideoInfoYanYuanFragment_.Builder();
    }

    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
        // getActivity is read during onCreate, when the fragment is attached, so ApiFactory gets
        // the hosting activity.
        apiProvider = ApiFactory.getInstance(getActivity());
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout supplied by the superclass takes priority; video_info_fragment_yan_yuan is
        // inflated only when it returns null, with attachToRoot false because the fragment manager
        // adds the view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video_info_fragment_yan_yuan, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references stops the fragment from holding a destroyed view tree.
        // onViewChanged looks them up again when a new view is created.
        rootView = null;
        posterView = null;
        nameView = null;
        infoView = null;
        workCountView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so onViewChanged, and with it bindHeader, runs on a
        // view that is already attached to the fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        posterView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.cover));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.yanyuanName));
        infoView = ((TextView) hasViews.internalFindViewById(R.id.yanyuanInfo));
        workCountView = ((TextView) hasViews.internalFindViewById(R.id.zuopinCount));
        View view_back = hasViews.internalFindViewById(R.id.back);
        // The back view is optional in the layout, so the click handler is attached only when the
        // lookup finds it.
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeActivity();
                }

            }
            );
        }
        // bindHeader runs only after all four view fields have been reassigned, so it never sees
        // references from an earlier view.
        bindHeader();
    }

    private void loadArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is read only when present, so a builder setter that was never called leaves
            // the field at its default; filmmakerId stays 0, for example.
            if (args_.containsKey("filmmakerId")) {
                filmmakerId = args_.getLong("filmmakerId");
            }
            if (args_.containsKey("actor")) {
                actor = ((Filmmaker.Actor) args_.getSerializable("actor"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because rootView is unset
        // then; the cast to T is unchecked.
        return ((rootView == null)?null:((T) rootView.findViewById(id)));
    }

    public static class Builder
        extends FragmentBuilder<VideoInfoYanYuanFragment_.Builder, VideoInfoYanYuanFragment>
    {


        public VideoInfoYanYuanFragment build() {
            // Builds the subclass rather than VideoInfoYanYuanFragment, so the lifecycle wiring
            // above takes effect even though the declared return type is the base class.
            VideoInfoYanYuanFragment_ fragment_ = new VideoInfoYanYuanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VideoInfoYanYuanFragment_.Builder setFilmmakerId(long filmmakerId) {
            args.putLong("filmmakerId", filmmakerId);
            return this;
        }

        public VideoInfoYanYuanFragment_.Builder setActor(Filmmaker.Actor actor) {
            args.putSerializable("actor", actor);
            return this;
        }

    }

}
