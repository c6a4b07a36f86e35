/*
 * Tests Router, whose build(path) gives a builder that collects extras, data and type and then
 * either returns an Intent through getIntent or starts the mapped activity through exec, with or
 * without a request code. The path is looked up in route tables that map it to an activity class
 * name.
 */
package com.spring.makeup.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void startsTheClassTheTableNamesWithItsExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Giving exec a request code starts the activity for a result, so the test reads the
        // started intent and its request code (7) back from the shadow.
        Router.getInstance().build("share").putExtra("from", "test").putExtra("count", 3)
                .exec(activity, 7);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.spring.share.ShareActivity", started.intent.getComponent().getClassName());
        assertEquals("test", started.intent.getStringExtra("from"));
        assertEquals(3, started.intent.getIntExtra("count", 0));
        assertEquals(7, started.requestCode);
    }

    @Test
    public void findsPathsInEveryTableAndKeepsDataWithType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("file:///sdcard/a.jpg");
        // On a plain Intent, setData clears the type and setType clears the data, so this checks
        // that the builder still carries both onto the built intent.
        Intent intent = Router.getInstance().build("guideline_fixed_crop_blur")
                .setData(uri).setType("image/*").getIntent(activity);
        assertEquals("com.ufotosoft.editor.fixedcrop.GuidelineFixedCropBlurActivity",
                intent.getComponent().getClassName());
        assertEquals(uri, intent.getData());
        assertEquals("image/*", intent.getType());
        // "login" resolves from a different table than "share" and "guideline_fixed_crop_blur",
        // showing that every table is searched.
        assertEquals("com.ufotosoft.challenge.login.LoginActivity",
                Router.getInstance().build("login").getIntent(activity).getComponent().getClassName());
    }

    @Test
    public void unknownPathStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Lookup is case-sensitive: "Share" matches nothing even though "share" does. An unknown
        // path starts nothing through either form of exec.
        Router.getInstance().build("Share").exec(activity, 1);
        Router.getInstance().build("nowhere").exec(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
