/*
 * Supplies the fragment's views and dependencies through the AndroidAnnotations view notifier.
 * During onCreate, with this instance's notifier installed, it reads the arguments, obtains the
 * ApiProvider and restores the saved comment. onViewCreated then fires the notifier, and
 * onViewChanged looks up the six view fields and calls setupViews. rootView backs
 * internalFindViewById, and onDestroyView clears it along with the view fields.
 */
package com.quadavan.movietv.comment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoCommentDetailFragment_
    extends VideoCommentDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier first means the registerOnViewChangedListener call
        // in init_ attaches to it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the detail layout when the base class supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.comment_fragment_video_comment_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        zanCountText = null;
        replyCountText = null;
        commentText = null;
        zanIcon = null;
        shareIcon = null;
        commentIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        // serviceHolder must be set here, before any load or click handler uses it.
        serviceHolder = ApiFactory.getInstance(getActivity());
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        zanCountText = ((TextView) hasViews.internalFindViewById(R.id.zanCntTxt));
        replyCountText = ((TextView) hasViews.internalFindViewById(R.id.commentCntTxt));
        commentText = ((TextView) hasViews.internalFindViewById(R.id.commentTxt));
        zanIcon = hasViews.internalFindViewById(R.id.zanIv);
        shareIcon = hasViews.internalFindViewById(R.id.shareIv);
        commentIcon = hasViews.internalFindViewById(R.id.commentIv);
        setupViews();
    }

    /**
     * Missing keys leave commentType and commentId at their default of 0.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("commentType")) {
                commentType = args.getInt("commentType");
            }
            if (args.containsKey("commentId")) {
                commentId = args.getLong("commentId");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the loaded comment survives recreation; replies and scroll flags are rebuilt by the
        // next load.
        outState.putSerializable("comment", comment);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            comment = ((VideoComment) savedInstanceState.getSerializable("comment"));
        }
    }

}
