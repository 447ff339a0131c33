/*
 * Tests comment drafts and the composer's send button. Unsent text is saved when the composer
 * closes and restored when it opens again with the same intent. DraftDbUtils keeps at most eight
 * drafts and removes the oldest first. The send button is enabled only while the input holds text.
 */
package com.quadavan.movietv.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.DraftDbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DraftTest extends CommentAppTest {

    @Test
    public void unsentTextComesBackWhenTheComposerOpensAgain() throws Exception {
        login("13800000001", "123456");
        // The navigator only records an intent. It is built with a controller here so the test can
        // drive the composer's lifecycle by hand.
        CommentNavigator.getInstance().openNoteComment(host(), 904, "发表评论");
        Intent intent = nextStarted();
        ActivityController<Activity> first = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        ((EditText) first.get().findViewById(R.id.inputEt)).setText("写了一半的评论");
        // Pressing back and then pausing, stopping and destroying gives the composer the same
        // close path as a user leaving it, which is when the draft gets stored.
        first.get().onBackPressed();
        first.pause().stop().destroy();

        // Reopening with the same intent, and so the same target 904, must restore the
        // half-written text and enable submit.
        Activity again = launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        assertEquals("写了一半的评论", ((EditText) again.findViewById(R.id.inputEt)).getText().toString());
        assertTrue(again.findViewById(R.id.submitTv).isEnabled());
    }

    @Test
    public void atMostEightDraftsAreKeptAndTheOldestGoFirst() throws Exception {
        DraftDbUtils drafts = new DraftDbUtils(RuntimeEnvironment.getApplication());
        // Saves drafts for ids 1 to 10 with type 4. The 2 ms pause keeps the saves apart in time,
        // so their age order is defined.
        for (int i = 1; i <= 10; i++) {
            drafts.setDraft(i, 4, "草稿" + i);
            Thread.sleep(2);
        }
        // A fresh instance reads what is stored. It must find 8 rows, so 10 - 8 = 2 were removed:
        // ids 1 and 2, with ids 3 to 10 left.
        DraftDbUtils reopened = new DraftDbUtils(RuntimeEnvironment.getApplication());
        assertEquals(8, reopened.dao.countOf());
        assertNull(reopened.getDraft(1, 4));
        assertNull(reopened.getDraft(2, 4));
        assertEquals("草稿3", reopened.getDraft(3, 4).content);
        assertNotNull(reopened.getDraft(10, 4));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        login("13800000002", "abcdef");
        // Opens a reply composer for 953 with an empty hint. Submit starts disabled, turns on with
        // one character, and turns off again when the text is cleared.
        CommentNavigator.getInstance().openCommentReply(host(), 953, 0, "");
        Activity composer = launchStarted();
        EditText input = composer.findViewById(R.id.inputEt);
        assertFalse(composer.findViewById(R.id.submitTv).isEnabled());
        input.setText("回");
        assertTrue(composer.findViewById(R.id.submitTv).isEnabled());
        input.setText("");
        assertFalse(composer.findViewById(R.id.submitTv).isEnabled());
    }
}
