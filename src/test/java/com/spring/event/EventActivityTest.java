/*
 * Runs EventActivity against the HTTP server that ServerTest supplies as mServer. The first test
 * follows an event from the list into WebActivity, checks the served page and its JavaScript
 * bridge, and returns a camera result through the page. The second test stops the server to reach
 * the error view, then restarts it and retries.
 */
package com.spring.event;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.spring.ServerTest;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest extends ServerTest {

    @Before
    public void clearEventList() throws Exception {
        // commit writes synchronously, so the cleared preferences are in place before any activity
        // is built. This keeps what an earlier test stored under event_list from reaching the next
        // one.
        RuntimeEnvironment.getApplication().getSharedPreferences("event_list", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    @Test
    public void showsTheServersOpenEventsAndOpensOneInItsWebPage() throws Exception {
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        // setup returns before the download ends; the loading view turning GONE marks the list as
        // filled.
        waitFor(() -> events.findViewById(R.id.loading_rl).getVisibility() == View.GONE);

        RecyclerView list = events.findViewById(R.id.recyclerview_event_activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // Exact specs of 1080 by 1920 px and a layout give the RecyclerView real bounds, so it
        // binds a holder for position 0. findViewHolderForAdapterPosition returns null for
        // positions that are not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Spring Look", ((TextView) first.findViewById(R.id.event_item_title)).getText());
        first.performClick();

        ShadowActivity.IntentForResult open = shadowOf(events).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(EventActivity.REQUEST_CODE_GOTOCAMERA, open.requestCode);
        // The page URL is the server's base URL plus the event page path with the event's id, here
        // id=1 for the first event.
        assertEquals(mServer.url() + "event/page?id=1", open.intent.getStringExtra(WebActivity.KEY_URL));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, open.intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(mServer.url() + "event/page?id=1", shadowOf(web).getLastLoadedUrl());
        // the page the web view shows: the event, and a Join button that calls the bridge below
        String[] html = page(shadowOf(web).getLastLoadedUrl());
        assertTrue(html[0].startsWith("text/html"));
        assertTrue(html[1].contains("<h1>Spring Look</h1>"));
        assertTrue(html[1].contains("onclick=\"" + WebActivity.JS_NAME + ".joinEvent()\""));
        WebActivity.WebAppInterface bridge =
                (WebActivity.WebAppInterface) shadowOf(web).getJavascriptInterface(WebActivity.JS_NAME);
        assertNotNull(bridge);
        bridge.joinEvent();
        // Idling runs the work that joinEvent posts to the main looper, after which the camera
        // start has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.spring.makeup.camera.CameraActivity", camera.intent.getComponent().getClassName());

        Intent back = new Intent().putExtra("toback", "com.spring.makeup.SpringActivity");
        // Once the camera returns RESULT_OK, the page finishes and hands the toback extra on as
        // its own result.
        shadowOf(page).receiveResult(camera.intent, android.app.Activity.RESULT_OK, back);
        assertTrue(page.isFinishing());
        assertEquals("com.spring.makeup.SpringActivity",
                shadowOf(page).getResultIntent().getStringExtra("toback"));
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        // Stopping the server before the launch makes the first download fail.
        mServer.stop();
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        waitFor(() -> events.findViewById(R.id.event_network_error).getVisibility() == View.VISIBLE);

        mServer.start();
        // AppConfig is pointed at the server's URL again after the restart, so the retry's
        // requests go to the running server.
        AppConfig.getInstance().setServerUrl(mServer.url());
        events.findViewById(R.id.event_network_error_retry).performClick();
        waitFor(() -> events.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        assertEquals(View.GONE, events.findViewById(R.id.event_network_error).getVisibility());
        assertEquals(2, ((RecyclerView) events.findViewById(R.id.recyclerview_event_activity))
                .getAdapter().getItemCount());
    }
}
