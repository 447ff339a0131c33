/*
 * Edits the profile of a user signed in through a third party. signInAndOpen stores a signed-in
 * main screen in the static main field and opens the profile editor from the drawer nickname.
 * Tests then change the nickname or avatar and check three places: UserPrefs, the server's
 * getUserInfo answer fetched directly by serverProfile, and the main screen. Each signInAndOpen
 * call overwrites main, so a test must call it before reading main.
 */
package com.quadavan.movietv.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.account.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile from the drawer and crop avatar, as a user signed in through a third party. */
public class ProfileTest extends AppTest {

    /** Signs in on the main screen and opens the profile from the drawer's nickname. */
    static UserInfoActivity_ signInAndOpen() {
        // Starts from a guest session, because signIn is applied on top of it.
        main = SessionTest.startAsGuest(new Intent());
        signIn("微信用户");
        // Waits until the drawer shows the signed-in nickname, so the tap below acts on a
        // signed-in drawer.
        await("drawer", () -> "微信用户".equals(((TextView) main.findViewById(R.id.nickname)).getText().toString()));
        main.findViewById(R.id.nickname).performClick();
        return launch(UserInfoActivity_.class, nextStarted());
    }

    /**
     * Shared between signInAndOpen and the assertions, which read the drawer of the last main
     * screen opened.
     */
    static MainActivity_ main;

    static String serverProfile() throws Exception {
        // Builds the URL from the movietv.api system property and the current uid. For example,
        // uid "301" gives the base followed by user/getUserInfo.do?targetUid=301. The call runs
        // synchronously, and the whole body is returned as text for substring checks.
        return new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("movietv.api") + "user/getUserInfo.do?targetUid=" + BaseApplication.uid).build())
                .execute().body().string();
    }

    @Test
    public void nicknameIsSavedAndKept() throws Exception {
        UserInfoActivity_ a = signInAndOpen();
        assertEquals("微信用户", ((TextView) a.findViewById(R.id.nickValue)).getText().toString());
        a.findViewById(R.id.nick).performClick();
        // The tap on the nick row opened this editor dialog, which is the most recent one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("saved", () -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新昵称", new UserPrefs(a).getNick().get());
        // Checks the raw JSON, so the server itself holds the new nick, not only the local prefs.
        assertTrue(serverProfile().contains("\"nick\":\"新昵称\""));
        // The main screen's drawer picks up the new nick without being relaunched.
        assertEquals("新昵称", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void croppedAvatarIsUploadedAndSaved() throws Exception {
        UserInfoActivity_ info = signInAndOpen();
        File picked = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 400×200 picture, wider than it is tall. The 200×200 result asserted below shows
            // the crop took a square the size of the shorter side.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // startCrop only records the crop request; the test launches CropActivity_ from it.
        info.startCrop(Uri.fromFile(picked));
        Intent cropIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        final CropActivity_ crop = launch(CropActivity_.class, cropIntent);
        // Done is tapped only after the picture has loaded, so there is something to crop.
        await("picture shown", () -> crop.cropView.getDrawable() != null);
        crop.findViewById(R.id.buttonDone).performClick();
        await("crop", crop::isFinishing);
        Intent result = shadowOf(crop).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(result.getData().getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // Hands the crop result back against the same request intent, which sets off the avatar
        // upload.
        shadowOf(info).receiveResult(cropIntent, Activity.RESULT_OK, result);
        final UserPrefs prefs = new UserPrefs(info);
        // The saved head URL must point at an uploaded image under the API base's img/up path.
        await("avatar saved", () -> prefs.getHead().get().startsWith(System.getProperty("movietv.api") + "img/up"));
        assertTrue(serverProfile().contains(prefs.getHead().get()));
    }
}
