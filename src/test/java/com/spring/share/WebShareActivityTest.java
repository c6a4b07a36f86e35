/*
 * Robolectric test that starts WebShareActivity with a link, a title and a list of two share
 * items. It checks that the grid shows exactly those items, that choosing the MORE item opens a
 * system chooser, and that tapping view_onclick finishes the activity.
 */
package com.spring.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.spring.event.ShareWebUtil;
import com.spring.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebShareActivityTest {

    @Test
    public void keepsTheItemsItIsGivenAndSharesThePageLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebShareActivity.class)
                .putExtra("web_share_link", "https://contest.example/7")
                .putExtra("web_share_title", "My entry")
                .putStringArrayListExtra("shareItem",
                        new ArrayList<>(Arrays.asList(ShareWebUtil.WHATSAPP, ShareWebUtil.MORE)));
        WebShareActivity activity = Robolectric.buildActivity(WebShareActivity.class, intent).setup().get();

        GridView grid = activity.findViewById(R.id.share_grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(ShareWebUtil.MORE, grid.getAdapter().getItem(1));

        // Position 1 is the MORE item, as the adapter check above shows; no item view is passed.
        grid.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the link.
        assertEquals("My entry\nhttps://contest.example/7", send.getStringExtra(Intent.EXTRA_TEXT));
        // The send intent names no package, so the app is picked in the chooser rather than fixed
        // in advance.
        assertNull(send.getPackage());

        activity.findViewById(R.id.view_onclick).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
