// Stand-in for AgentWeb (com.just.agentweb): callbacks from the page's chrome client.
package com.just.agentweb;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
