/*
 * Wraps SelectPicFragment with view lookup, click wiring and argument reading. In onCreate it
 * registers itself with its own notifier and reads maxCount before the parent's onCreate runs.
 * After onViewCreated it binds the three labels and hooks up clicks: the title opens the folder
 * popup, submit sends the selection, and the camera view starts a photo. It then builds the popup.
 */
package com.quadavan.movietv.comment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPicFragment_
    extends SelectPicFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around initNotifier so that the registration there targets
        // this fragment's notifier. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.initNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Yields null outside the span from onCreateView to onDestroyView, which is why
        // onViewChanged checks each view before using it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(resId)));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        if (this.contentView_ == null) {
            // The picture-selection layout is inflated only when the parent returns no view.
            this.contentView_ = layoutInflater.inflate(R.layout.comment_fragment_select_pics, viewGroup, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The label references are dropped, so the fragment holds nothing from the destroyed view.
        contentView_ = null;
        submitTxt = null;
        selectCountTxt = null;
        titleTxt = null;
    }

    private void initNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        readMaxCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs onViewChanged, which binds the fields after the parent's onViewCreated is
        // done.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        submitTxt = ((TextView) hasViews.internalFindViewById(R.id.submitTxt));
        selectCountTxt = ((TextView) hasViews.internalFindViewById(R.id.selectCntTxt));
        titleTxt = ((TextView) hasViews.internalFindViewById(R.id.titleTxt));
        View view_cameraIv = hasViews.internalFindViewById(R.id.cameraIv);
        // Each click listener is added only when its view exists in the layout.
        if (titleTxt!= null) {
            titleTxt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showFolderPopup(view);
                }

            });
        }
        if (submitTxt!= null) {
            submitTxt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    submitTxt();
                }

            });
        }
        if (view_cameraIv!= null) {
            view_cameraIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cameraIv();
                }

            });
        }
        // This must come after submitTxt and selectCountTxt are assigned, because initFolderPopup
        // calls updateSelectCount, which uses both.
        initFolderPopup();
    }

    private void readMaxCount() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("maxCnt")) {
                // Without a "maxCnt" argument, maxCount stays at 0. Then selectedCount >= maxCount
                // already holds at 0, so every checkbox tap is refused.
                maxCount = args.getInt("maxCnt");
            }
        }
    }

}
