package com.quadavan.movietv.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.feedback.entity.Comment;

import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

public final class NoteCommentDetailFragment_ extends NoteCommentDetailFragment implements org.androidannotations.api.c.a, b {
    private View rootView;
    private final c notifier = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousNotifier = c.a(notifier);
        this.initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
    }

    @Override
    public <T extends View> T b(int id) {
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
        rootView = null;
    }

    private void initState(Bundle savedInstanceState) {
        // Arguments and apiProvider are set before restoreState and super.onCreate run.
        c.a(this);
        readArguments();
        this.apiProvider = ApiFactory.getInstance(getActivity());
        this.restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.a((org.androidannotations.api.c.a) this);
    }

    @Override
    public void a(org.androidannotations.api.c.a hasViews) {
        // A listener is attached only when the layout has commentTxt; b returns null otherwise.
        View view_commentTxt = hasViews.b(R.id.commentTxt);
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
            // Without this argument commentId stays 0, and requests are made for id 0.
            if (args_.containsKey("commentId")) {
                commentId = args_.getLong("commentId");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only comment is saved. commentId is read again from the arguments, and scrollToReply and
        // pendingScroll are lost.
        outState.putSerializable("comment", comment);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            // Stays null when nothing was saved under "comment".
            comment = ((Comment) savedInstanceState.getSerializable("comment"));
        }
    }
}
