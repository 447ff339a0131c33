/*
 * Binds VideoHeadView to a concrete layout. It inflates the head layout into itself, looks up each
 * child view by id, and attaches click handlers that route to the parent's avatar, name, follow
 * and link actions. Each constructor registers the instance with its own OnViewChangedNotifier.
 * Inflation in onFinishInflate then fires that notifier, which calls onViewChanged to assign the
 * fields.
 */
package com.quadavan.movietv.videoinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoHead_
        extends VideoHeadView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is reached more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public VideoHead_(Context context) {
        super(context);
        init();
    }

    public VideoHead_(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public VideoHead_(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // The layout's children are attached to this view itself. The notifier fires only
            // after they exist, so the lookups can find them.
            LayoutInflater.from(getContext()).inflate(R.layout.video_info_layout_head_layout, this, true);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Makes this instance's notifier the current static one just long enough to register the
        // listener on it. It then restores the previous notifier so that any outer registration in
        // progress is not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Performs an unchecked cast to the caller's expected type, so a layout id of the wrong
        // view type fails with ClassCastException at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        head = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        playCountTv = ((TextView) hasViews.internalFindViewById(R.id.playCountTv));
        follow = ((TextView) hasViews.internalFindViewById(R.id.follow));
        videoTitle = ((TextView) hasViews.internalFindViewById(R.id.videoTitle));
        getLink = ((TextView) hasViews.internalFindViewById(R.id.getLink));
        // An id missing from the layout leaves its field null with no listener, rather than
        // failing here.
        if (head!= null) {
            head.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onHeadClick();
                }
            }
            );
        }
        if (name!= null) {
            name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    openUpCreation();
                }
            }
            );
        }
        if (follow!= null) {
            follow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onFollowClick(view);
                }
            }
            );
        }
        if (getLink!= null) {
            getLink.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    getLink();
                }
            }
            );
        }
    }

}
