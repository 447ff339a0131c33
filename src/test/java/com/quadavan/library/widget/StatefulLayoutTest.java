/*
 * Checks StatefulLayout's switching between loading, empty and content, using the child views it
 * creates itself and a content view the test adds.
 */
package com.quadavan.library.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is used, so the app's own application class is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatefulLayoutTest {

    @Test
    public void showsOneStateAtATime() {
        StatefulLayout layout = new StatefulLayout(RuntimeEnvironment.getApplication());
        View content = new View(layout.getContext());
        layout.addView(content);
        // The test relies on the layout already holding the progress view at index 0 and the empty
        // view at index 1 before the content is added.
        View progress = layout.getChildAt(0), empty = layout.getChildAt(1);

        layout.showLoading();
        assertEquals(StatefulLayout.STATE_LOADING, layout.getState());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Loading hides the content.
        assertEquals(View.GONE, content.getVisibility());

        layout.showEmpty();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        // Empty hides both the progress view and the content.
        assertEquals(View.GONE, content.getVisibility());

        layout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        // Showing content hides the empty view again.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void withoutEmptyViewEmptyKeepsContent() {
        StatefulLayout layout = new StatefulLayout(RuntimeEnvironment.getApplication());
        View content = new View(layout.getContext());
        layout.addView(content);
        // With no empty view, showEmpty still records STATE_EMPTY but leaves the content visible.
        layout.setEmptyView(null);

        layout.showEmpty();
        assertEquals(StatefulLayout.STATE_EMPTY, layout.getState());
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
