/*
 * Checks the bar page as a guest and as a signed-in user. startAsGuest is shared with other bar
 * tests: it asks UserSession for a guest session and waits for a non-empty token. A guest's
 * sign-in tap meets a dialog asking to follow first. A signed-in user takes the dialog's positive
 * button to the UP page, follows there, and then signs in on the same bar page.
 */
package com.quadavan.movietv.group;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.group.activity.BarActivity_;
import com.quadavan.movietv.group.fragment.BarNotesFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bar page: header, the bar's posts, the follow gate on its actions; daily sign-in. */
public class BarTest extends AppTest {

    /** The session the app's first start asks for: the lists load only with one. */
    public static void startAsGuest() {
        UserSession.guestLogin(RuntimeEnvironment.getApplication());
        await("guest session", () -> !BaseApplication.token.isEmpty());
    }

    @Test
    public void barPageShowsPostsAndAsksToFollowFirst() {
        startAsGuest();
        BarActivity_ a = launch(BarActivity_.class, BarActivity_.intent(RuntimeEnvironment.getApplication()).putUpId(201).get());
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.contentFl);
        final BarNotesFragment notes = (BarNotesFragment) f;
        // The first list item must be a Note, so real posts loaded rather than only other item
        // types.
        await("posts", () -> !notes.items.isEmpty() && notes.items.get(0) instanceof Note);
        assertTrue(texts(a.getWindow().getDecorView()).contains("小熊影院"));
        a.findViewById(R.id.signTxt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The gate is read from the dialog's message view.
        assertEquals("关注放映员后才能使用圈子", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void signInAfterFollowingFromTheGate() {
        signIn("签到人");
        final BarActivity_ a = launch(BarActivity_.class, BarActivity_.intent(RuntimeEnvironment.getApplication()).putUpId(204).get());
        final TextView sign = (TextView) a.findViewById(R.id.signTxt);
        // The tap waits for barDetail, so it acts on a loaded header.
        await("header", () -> a.barDetail != null);
        sign.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        final UpMainCreationActivity_ up = launch(UpMainCreationActivity_.class, nextStarted());
        // The follow button is shown only once the UP's header has loaded.
        await("UP header", () -> up.findViewById(R.id.isFollow).getVisibility() == View.VISIBLE);
        up.findViewById(R.id.isFollow).performClick();
        await("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // A settle lets the follow reach the server before signing in again.
        settle(300);
        sign.performClick();
        // After the sign-in the button reads 已签到 and is disabled.
        await("signed", () -> "已签到".equals(sign.getText().toString()) && !sign.isEnabled());
    }
}
