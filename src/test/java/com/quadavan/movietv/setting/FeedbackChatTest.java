/*
 * Drives the feedback chat end to end as a guest. It waits until the guest has a uid and the push
 * stub reports that uid online, then sends a text and a picture from the chat screen. The test
 * counts a message as delivered when a frame in push.received carries the expected content.
 * tapText clicks dialog options by their text. The blank test checks that a message of only spaces
 * produces no frame with empty content.
 */
package com.quadavan.movietv.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback chat with support. */
public class FeedbackChatTest extends AppTest {

    @Test
    public void textAndPictureReachSupport() throws Exception {
        UserSession.guestLogin(RuntimeEnvironment.getApplication());
        // A uid of "0" means no one is signed in yet; sending before the push connection is online
        // could lose the frame.
        await("login and push", () -> !"0".equals(BaseApplication.uid) && push.isOnline(BaseApplication.uid));
        SettingActivity_ settings = launch(SettingActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity_.class));
        settings.findViewById(R.id.feedback).performClick();
        // The chat is started from the intent the settings row fired, so the real navigation path
        // is covered.
        FeedbackActivity_ chat = launch(FeedbackActivity_.class, nextStarted());
        ((EditText) chat.findViewById(R.id.edit)).setText("缓存的视频在哪里看？");
        chat.findViewById(R.id.sendBtn).performClick();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        await("shown", () -> texts(list).contains("缓存的视频在哪里看？"));
        // The text counts as delivered only if a frame with the same content is addressed to uid
        // "1".
        await("received by support", () -> push.received.stream().anyMatch(f -> f.get("content").getAsString().equals("缓存的视频在哪里看？")
                && f.get("receiverUid").getAsString().equals("1")));

        // Writes a 40 by 30 JPEG into the app's cache directory for the album pick to return.
        File file = new File(chat.getCacheDir(), "shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.findViewById(R.id.picIv).performClick();
        settle(100);
        // The picture button opens a dialog, and the album option is tapped by its text.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands the file URI back as the picker's result, as a gallery app would.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The image frame's content carries the picture width as "w", so 40 confirms that this
        // bitmap was sent.
        await("picture sent", () -> push.received.stream().anyMatch(f -> f.get("contentType").getAsString().equals("image")
                && f.get("content").getAsString().contains("\"w\":40")));
    }

    /**
     * Clicks every TextView in the tree whose whole text equals text, not only the first. It
     * clicks the text view itself, not a parent, and it does nothing when nothing matches.
     */
    static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void blankFeedbackIsNotSent() {
        UserSession.guestLogin(RuntimeEnvironment.getApplication());
        await("login and push", () -> !"0".equals(BaseApplication.uid) && push.isOnline(BaseApplication.uid));
        FeedbackActivity_ chat = launch(FeedbackActivity_.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity_.class));
        ((EditText) chat.findViewById(R.id.edit)).setText("   ");
        chat.findViewById(R.id.sendBtn).performClick();
        // A full second of settling gives a wrongly sent blank message time to reach the push stub
        // before the check runs.
        settle(1000);
        assertTrue(push.received.stream().noneMatch(f -> f.has("content") && f.get("content").getAsString().trim().isEmpty()));
    }
}
