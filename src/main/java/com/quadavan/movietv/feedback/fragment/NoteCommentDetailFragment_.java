/*
 * Subclass that supplies NoteCommentDetailFragment's injected state and view wiring. onCreate
 * makes this fragment's notifier current, then initState registers the view listener, reads
 * commentId from the arguments, sets apiProvider and restores the saved comment before the
 * superclass onCreate runs. onCreateView inflates the note comment detail layout when the
 * superclass returns no view. onViewCreated fires the notifier so that onViewChanged can attach
 * the click handler to commentTxt.
 */
package com.quadavan.movietv.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.feedback.entity.Comment;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoteCommentDetailFragment_ extends NoteCommentDetailFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registration inside initState happens while this notifier is current, so it is the one
        // fired later in onViewCreated.
        this.initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged relies on this
        // to skip wiring.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.feedback_fragment_note_comment_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lookups no longer return views from the destroyed layout.
        rootView = null;
    }

    private void initState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        this.apiProvider = ApiFactory.getInstance(getActivity());
        this.restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A listener is attached only when the layout has commentTxt; internalFindViewById returns null otherwise.
        View view_commentTxt = hasViews.internalFindViewById(R.id.commentTxt);
        if (view_commentTxt != null) {
            view_commentTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NoteCommentDetailFragment_.this.onCommentClick(view);
                }
            });
        }
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without this key commentId stays 0, and both the detail and the reply requests then
            // use 0.
            if (args_.containsKey("commentId")) {
                commentId = args_.getLong("commentId");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the loaded comment is saved; commentId comes back from the arguments on recreation,
        // and scrollToReply is not kept.
        outState.putSerializable("comment", comment);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            // getSerializable returns null when nothing was stored under the key, which leaves
            // comment null until the next detail load.
            comment = ((Comment) savedInstanceState.getSerializable("comment"));
        }
    }
}
