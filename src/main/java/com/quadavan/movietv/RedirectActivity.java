/*
 * Entry activity that forwards a link and then closes itself. It routes only when a stored user id
 * above 0 exists, preferring a "url" extra over the intent data. If routing fails or no user
 * exists, it opens MainActivity_ in a fresh task.
 */
package com.quadavan.movietv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.movietv.user.account.UserPrefs;

public class RedirectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            boolean ret = false;
            final UserPrefs userPrefs = new UserPrefs(this);
            if (userPrefs.getId().getOr(0L) > 0) {
                String url = getIntent().getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    ret = UriRouter.routeUri(this, Uri.parse(url));
                } else {
                    ret = UriRouter.routeUri(this, getIntent().getData());
                }
            }
            if (!ret) {
                Intent intent = new Intent(this, MainActivity_.class);
                // NEW_TASK together with CLEAR_TASK removes any existing task activities, so the
                // main screen becomes the root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        finish();
    }
}
