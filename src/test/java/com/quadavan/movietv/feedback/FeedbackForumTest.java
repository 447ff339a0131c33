/*
 * Starts MainActivity_ so the app obtains its guest token, and waits until BaseApplication.token
 * is non-empty. It then opens the feedback forum and waits until a known post's text is among the
 * window's texts.
 */
package com.quadavan.movietv.feedback;

import android.content.Intent;
import android.text.TextUtils;

import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.MainActivity_;

import com.quadavan.movietv.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feedback forum list, on a tall screen that shows every row (other tests add posts). */
@Config(qualifiers = "w360dp-h1600dp")
public class FeedbackForumTest extends AppTest {

    @Test
    public void forumListsFeedbackPosts() {
        launch(MainActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // The forum is opened only after the token exists, so its list request carries a session.
        await("guest token", () -> !TextUtils.isEmpty(BaseApplication.token));
        final FeedbackActivity_ f = launch(FeedbackActivity_.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity_.class));
        await("feedback posts", () -> texts(f.getWindow().getDecorView()).toString().contains("缓存的视频在哪里看？"));
    }
}
