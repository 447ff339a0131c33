/*
 * Checks the two notification prompts while notifications are switched off through the shadow
 * NotificationManager. The web bridge's prompt and NotificationTipsDialog each start the app
 * notification settings when their button is clicked. A second request shows nothing new, which is
 * proven by getting the same latest dialog back. The tips dialog also keeps a phone number entered
 * with its checkbox ticked and binds it to the next film through the stub API.
 */
package com.quadavan.movietv;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.user.view.NotificationTipsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The notification prompts: each shown once, as the prefs decide; they open the settings while notifications are off. */
public class NotificationPromptTest extends AppTest {

    @Test
    public void promptsShownOnceAndOpenTheSettings() {
        UserSession.guestLogin(PushTest.app());
        // guestLogin may finish later, so the test waits for a token before it opens the web page.
        await("guest token", () -> !TextUtils.isEmpty(BaseApplication.token));
        shadowOf((NotificationManager) PushTest.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        WebActivity_ page = WebTest.open("https://example.org/a", null);
        WebTest.wjy(page).openNotificationSettingIfNeeded("开启通知，不错过开奖");
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView open = prompt.findViewById(R.id.cancel);
        assertEquals("开启消息栏通知提醒", open.getText().toString());
        open.performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
        // After the button opens the settings, the prompt must be dismissed.
        assertFalse(prompt.isShowing());
        WebTest.wjy(page).openNotificationSettingIfNeeded("开启通知，不错过开奖");
        // assertSame proves that the second call created no new dialog.
        assertSame(prompt, ShadowDialog.getLatestDialog());

        NotificationTipsDialog.show(page, 101, "《雾城疑案》", false);
        Dialog tips = ShadowDialog.getLatestDialog();
        ((CheckBox) tips.findViewById(R.id.checkbox_mobile)).setChecked(true);
        ((EditText) tips.findViewById(R.id.mobile)).setText("13912345678");
        tips.findViewById(R.id.cancel).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
        // The number is written under "NotificationTipsMobile" and may be stored after the click
        // returns, so the test waits for it.
        await("the number kept", () -> "13912345678".equals(PreferenceUtils.getString("NotificationTipsMobile", "")));
        NotificationTipsDialog.show(page, 102, "《星海远航》", false);
        // For film 102 no dialog is shown, yet the kept number must still be bound, with aid=102
        // and phone=13912345678.
        assertSame(tips, ShadowDialog.getLatestDialog());
        await("the number bound to the next film", () -> api.requests.stream().anyMatch(r -> r.startsWith("wannaWatch/bindPhone.do")
                && r.contains("aid=102") && r.contains("phone=13912345678")));
    }
}
