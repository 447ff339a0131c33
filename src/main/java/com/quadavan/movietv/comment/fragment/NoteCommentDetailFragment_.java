/*
 * Wires `NoteCommentDetailFragment` into the fragment lifecycle. Before `super.onCreate` runs,
 * `init_` reads the comment id argument, creates the API provider and restores the saved comment.
 * `onCreateView` keeps the superclass view or inflates this screen's layout, and `onViewCreated`
 * fires the view-changed notifier, whose `onViewChanged` attaches the `commentTxt` click that
 * opens the reply editor.
 */
package com.quadavan.movietv.comment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.Comment;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoteCommentDetailFragment_ extends NoteCommentDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the root view between `onCreateView` and `onDestroyView`; outside that window
     * `internalFindViewById` returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Runs before `super.onCreate`, so `commentId`, `apiProvider` and `comment` are already set
     * when the base class starts its own setup.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments_();
        apiProvider = ApiFactory.getInstance(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the base class's view when it provides one, and inflates
        // `group_fragment_note_comment_detail` only if it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.group_fragment_note_comment_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so view lookups after the view is destroyed return null instead of touching a
        // detached hierarchy.
        contentView_ = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this fragment's notifier so the listener registered in `init_`
        // attaches to it, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers `onViewChanged` once the view exists, which is when click listeners can be
        // attached.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only `comment` is saved; `commentId` is read again from the arguments when the fragment
        // is recreated.
        outState.putSerializable("comment", comment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View commentTxt = hasViews.internalFindViewById(R.id.commentTxt);
        // If the layout has no `commentTxt`, no reply-editor click is attached.
        if (commentTxt != null) {
            commentTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NoteCommentDetailFragment_.this.openReplyEditor();
                }

            }
            );
        }
    }

    private void readArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, `commentId` keeps its default of 0.
            if (args.containsKey("commentId")) {
                commentId = args.getLong("commentId");
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Stays null when no comment was saved under "comment".
            comment = ((Comment) savedInstanceState.getSerializable("comment"));
        }
    }

}
