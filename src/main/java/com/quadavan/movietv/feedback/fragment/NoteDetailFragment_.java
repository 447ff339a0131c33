/*
 * Subclass of NoteDetailFragment that fills in its collaborators, the noteId argument and the
 * saved note in onCreate. It binds the comment views through the androidannotations view notifier
 * once the fragment's view exists. The note survives recreation through the saved state.
 */
package com.quadavan.movietv.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.account.UserPrefs;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class NoteDetailFragment_
    extends NoteDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs, so the listener registration
        // inside init_ goes to it. The previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the note detail layout is inflated instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.feedback_fragment_note_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which binds the comment views and calls setupViews after
        // the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Releases the view references so they do not outlive the view. The next onViewChanged binds
     * them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        commentCntTxt = null;
        commentTxt = null;
        commentIv = null;
    }

    private void init_(Bundle savedInstanceState) {
        accountManager = new UserPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before restoreNote, and all of init_ runs before the base onCreate.
        readArguments_();
        apiProvider = ApiFactory.getInstance(getActivity());
        restoreNote(savedInstanceState);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the note is saved. noteId is read again from the arguments on every create.
        outState.putSerializable("note", note);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        commentCntTxt = ((TextView) hasViews.internalFindViewById(R.id.commentCntTxt));
        commentTxt = ((TextView) hasViews.internalFindViewById(R.id.commentTxt));
        commentIv = hasViews.internalFindViewById(R.id.commentIv);
        setupViews();
    }

    private void readArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, noteId keeps its default of 0.
            if (args_.containsKey("noteId")) {
                noteId = ((long) args_.getLong("noteId"));
            }
        }
    }

    private void restoreNote(Bundle savedInstanceState_) {
        // On a first launch there is no bundle, so note stays null until the detail response
        // arrives.
        if (savedInstanceState_ == null) {
            return;
        }
        note = (Note) savedInstanceState_.getSerializable("note");
    }

}
