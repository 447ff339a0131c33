/*
 * Shows the videos for one feature: loadFragment puts title on the toolbar and places a
 * VideoByTagFragment_ for featureId in the container, committing even if state was already saved.
 */
package com.quadavan.movietv.main;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.fragment.VideoByTagFragment_;

public class VideoByTagActivity extends ToolbarBaseActivity {
    String title;

    long featureId;


    void loadFragment() {
        setToolbarTitle((CharSequence) title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, VideoByTagFragment_.builder().featureId(featureId).build())
                .commitAllowingStateLoss();
    }

}
