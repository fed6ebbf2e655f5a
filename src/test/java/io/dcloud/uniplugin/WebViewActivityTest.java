/*
 * Robolectric test that starts WebViewActivity with "url" and "Referer" extras and reads the
 * WebView's shadow to see what it loaded. A non-empty URL should load with the Referer as its only
 * extra header, while an empty URL should load nothing at all.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import uni.dcloud.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private ShadowWebView open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("Referer", "https://ref.example/");
        // setup() runs the activity through create, start and resume, so any load done in those
        // steps has already happened here.
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
        return shadowOf(webView);
    }

    @Test
    public void loadsTheUrlWithTheRefererOrNothing() {
        ShadowWebView page = open("https://page.example/a");
        assertEquals("https://page.example/a", page.getLastLoadedUrl());
        assertEquals(Map.of("Referer", "https://ref.example/"), page.getLastAdditionalHttpHeaders());
        assertNull(open("").getLastLoadedUrl());
    }
}
