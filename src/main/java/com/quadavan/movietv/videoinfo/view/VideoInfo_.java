/*
 * Binds VideoInfoView to its detail layout. Inflating the layout fires a per-instance notifier
 * whose onViewChanged assigns every child field and wires the subscribe button to onWantClick.
 * Instances come either from XML, where the framework calls onFinishInflate, or from build, which
 * calls it directly.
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

public final class VideoInfo_
        extends VideoInfoView
        implements HasViews, OnViewChangedListener
{

    /**
     * Lets onFinishInflate inflate only once, even if it is reached both from build and again
     * later.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public VideoInfo_(Context context) {
        super(context);
        init();
    }

    public VideoInfo_(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public VideoInfo_(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        init();
    }

    public static com.quadavan.movietv.videoinfo.view.VideoInfoView build(Context context) {
        // A view created in code gets no onFinishInflate call from an inflater. build therefore
        // calls it to inflate the layout and assign the fields before returning, leaving the
        // result ready for bindArticle.
        VideoInfo_ instance = new VideoInfo_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.video_info_layout_detail, this, true);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Registers this instance on its own notifier by briefly making it the static current one,
        // then restoring the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Performs an unchecked cast, so a mismatched view type shows up as ClassCastException at
        // the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        videoCover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.videoCover));
        scoreLayout = ((android.view.View) hasViews.internalFindViewById(R.id.scoreLayout));
        wantLayout = ((android.view.View) hasViews.internalFindViewById(R.id.wantLayout));
        videoName = ((TextView) hasViews.internalFindViewById(R.id.videoName));
        timeTv = ((TextView) hasViews.internalFindViewById(R.id.timeTv));
        durationTv = ((TextView) hasViews.internalFindViewById(R.id.durationTv));
        yanyuanTv = ((TextView) hasViews.internalFindViewById(R.id.yanyuanTv));
        dbScoreTv = ((TextView) hasViews.internalFindViewById(R.id.dbScoreTv));
        imdbScoreTv = ((TextView) hasViews.internalFindViewById(R.id.imdbScoreTv));
        want = ((TextView) hasViews.internalFindViewById(R.id.want));
        wantSub = ((TextView) hasViews.internalFindViewById(R.id.wantSub));
        // Only the subscribe button gets a click listener. If the layout lacks it, the field stays
        // null and no listener is set.
        if (want!= null) {
            want.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onWantClick();
                }
            }
            );
        }
    }

}
