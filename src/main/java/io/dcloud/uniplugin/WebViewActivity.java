/*
 * Loads a web page in an activity, taking the URL and a Referer value from the launching intent
 * and sending the Referer as an extra request header.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import uni.dcloud.io.uniplugin_module.R;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        WebView webView = findViewById(R.id.webview);

        String url = getIntent().getStringExtra("url");
        String referer = getIntent().getStringExtra("Referer");
        // When the url extra is missing or empty, nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> map = new HashMap<>();
            // The header entry is added even if the Referer extra is absent, in which case its
            // value is null.
            map.put("Referer", referer);

            webView.loadUrl(url, map);
        }
    }
}
