/*
 * Starts WebViewActivity with url and title extras, and checks that the title is shown, the
 * WebView's last loaded URL is the given one, and hiddenText is gone.
 */
package com.bralerix.fastclick.activity;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web screen loads the url it is given under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsUrlWithTitle() {
        // The extras are read at creation, so they must already be in the intent given to
        // buildActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://www.policy.example/privacy.html").putExtra("title", "隐私协议");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私协议", web.titleText.getText().toString());
        assertEquals("https://www.policy.example/privacy.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(View.GONE, web.hiddenText.getVisibility());
    }
}
