/*
 * Wraps NoteDetailFragment with view lookup, argument reading and saved-state handling. During
 * onCreate it sets up the user prefs, the API instance, the note id from the arguments and any
 * saved note, all before the parent's onCreate runs. Once the view exists, onViewCreated notifies
 * this object. It then looks up the two count labels, the comment input and the three buttons, and
 * calls bindViews. Those view fields are cleared again in onDestroyView.
 */
package com.quadavan.movietv.comment.fragment;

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

public final class NoteDetailFragment_
        extends NoteDetailFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the listener registered there goes to
        // this fragment's own notifier. The previous one is put back afterwards, so nesting inside
        // another onCreate is left undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Yields null before onCreateView and after onDestroyView, because contentView_ is only
        // set between those two calls.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(resId)));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one; otherwise the note detail layout is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        if (contentView_ == null) {
            contentView_ = layoutInflater.inflate(R.layout.group_fragment_note_detail, viewGroup, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped here so that the fragment, which can outlive its view,
        // holds no part of the destroyed hierarchy.
        contentView_ = null;
        zanCountView = null;
        commentCountView = null;
        commentInput = null;
        zanButton = null;
        shareButton = null;
        commentButton = null;
    }

    /**
     * Runs before super.onCreate, so userSession, noteId, apiProvider and a restored note are
     * already set when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        userSession = new UserPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readNoteId();
        apiProvider = ApiFactory.getInstance(getActivity());
        restoreNote(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this object, so the fields are bound only after the parent's
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These views must be looked up before bindViews runs, because bindViews uses these
        // fields.
        zanCountView = ((TextView) hasViews.internalFindViewById(R.id.zanCntTxt));
        commentCountView = ((TextView) hasViews.internalFindViewById(R.id.commentCntTxt));
        commentInput = ((TextView) hasViews.internalFindViewById(R.id.commentTxt));
        zanButton = hasViews.internalFindViewById(R.id.zanIv);
        shareButton = hasViews.internalFindViewById(R.id.shareIv);
        commentButton = hasViews.internalFindViewById(R.id.commentIv);
        bindViews();
    }

    private void readNoteId() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("noteId")) {
                // If the arguments are missing or lack the "noteId" key, noteId keeps its current
                // value.
                noteId = args.getLong("noteId");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole note is saved with putSerializable, which at compile time requires Note to be
        // Serializable; restoreNote reads it back under the same "note" key.
        outState.putSerializable("note", note);
    }

    private void restoreNote(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // On a first start there is no bundle, so note is left as it is. After a recreation,
            // the saved note is available before super.onCreate runs.
            note = ((Note) savedInstanceState.getSerializable("note"));
        }
    }

}
