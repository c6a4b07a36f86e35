/*
 * Robolectric tests for the web page screen, which takes its page address from the "http" extra
 * and its title from "text". The screen loads the address into its WebView and switches to an
 * error layout, hiding the loading image, when the WebViewClient reports an error or no network is
 * active. The retry button hides the error layout again and reloads the page. One test follows the
 * settings privacy row into this screen and fetches the resulting page from the test server.
 */
package com.spring.makeup.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.spring.ServerTest;
import com.spring.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingWebActivityTest extends ServerTest {
    /**
     * The address passed in the launch intent, expected back as the WebView's last loaded URL.
     */
    private static final String PAGE = "https://help.example/faq";

    private SettingWebActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingWebActivity.class)
                .putExtra("http", PAGE).putExtra("text", "FAQ");
        return Robolectric.buildActivity(SettingWebActivity.class, intent).setup().get();
    }

    @Test
    public void aFailedPageShowsTheErrorLayoutAndRetryReloadsThePage() {
        SettingWebActivity activity = launch();
        WebView web = activity.findViewById(R.id.setting_web);
        assertEquals("FAQ", ((TextView) activity.findViewById(R.id.web_txt)).getText().toString());
        // The page is loaded on start, and the error layout stays hidden until something fails.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.about_network).getVisibility());

        // This calls the screen's own WebViewClient with a host-lookup error, as if the load had
        // failed.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", PAGE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_network).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_image).getVisibility());

        // Loading a blank page first changes the last loaded URL, so the PAGE check after retry
        // shows that retry really loaded the page again.
        web.loadUrl("about:blank");
        activity.findViewById(R.id.about_network_error_retry).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.about_network).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_image).getVisibility());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePrivacyRowShowsTheServersPrivacyPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_privacy_item).performClick();
        SettingWebActivity activity = Robolectric.buildActivity(SettingWebActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // ServerTest's page helper fetches the URL and returns the content type at index 0 and the
        // body at index 1.
        String[] html = page(shadowOf((WebView) activity.findViewById(R.id.setting_web)).getLastLoadedUrl());
        assertTrue(html[0].startsWith("text/html"));
        assertTrue(html[1].contains("<h1>Privacy policy</h1>"));
        assertEquals(View.GONE, activity.findViewById(R.id.about_network).getVisibility());
    }

    @Test
    public void withoutNetworkTheErrorLayoutShowsAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the error layout shows as soon as the screen is created, before
        // any load reports back.
        shadowOf(cm).setActiveNetworkInfo(null);
        SettingWebActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_network).getVisibility());
        activity.findViewById(R.id.setting_back_btn).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
