/*
 * Robolectric tests for ShareActivity. launch writes a small red JPEG to the cache dir and starts
 * the activity with that file's URI and path. clickShareItem lays out the share overlay's item
 * list and taps one item. tapButton taps a button found by its exact label. The tests then read
 * started activities, toasts and the activity's result from Robolectric shadows, covering sharing
 * to an installed app, the subscribe button, the back button, each return button, and an app that
 * is not installed.
 */
package com.spring.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.ufotosoft.share.ui.widget.ShareOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ShareActivity launch() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        // A 40 by 30 bitmap compressed to JPEG at quality 90 gives a real file on disk behind the
        // share path.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The photo reaches the activity twice: as the intent data URI and as the
        // KEY_SHARE_IMAGE_PATH extra. The first test compares the sent EXTRA_STREAM with that data
        // URI.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .setData(Uri.fromFile(photo))
                .putExtra(ShareActivity.KEY_SHARE_IMAGE_PATH, photo.getPath());
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private void clickShareItem(ShareActivity share, int position) {
        RecyclerView items = ((ShareOverlayView) share.findViewById(R.id.share_overlay_view))
                .mRecyclerViewShareItems;
        // A RecyclerView creates view holders only after measure and layout. Without this,
        // findViewHolderForAdapterPosition returns null and the click throws NullPointerException.
        // The tests rely on positions 0 and 1 being laid out in this 1080 by 300 box.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 300);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void sendsTheSavedPhotoToTheChosenAppThenReturnsToTheCaller() throws Exception {
        // Registering this package makes the app behind share item 0 count as installed. The last
        // test registers nothing, so item 1 there finds no app.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        ShareActivity share = launch();

        clickShareItem(share, 0);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        // The stream sent to the other app has to be the same URI the activity was launched with.
        assertEquals(share.getIntent().getData(), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // rl_subscribe opens SubscribeActivity with a from extra of share.
        share.findViewById(R.id.rl_subscribe).performClick();
        Intent subscribe = shadowOf(share).getNextStartedActivity();
        assertEquals("com.spring.makeup.subscribe.SubscribeActivity",
                subscribe.getComponent().getClassName());
        assertEquals("share", subscribe.getStringExtra("from"));

        // ll_left finishes with RESULT_OK and a toback extra naming SpringActivity, and leaves the
        // AppConfig type at TO_CAMERA.
        share.findViewById(R.id.ll_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertEquals("com.spring.makeup.SpringActivity",
                shadowOf(share).getResultIntent().getStringExtra("toback"));
        assertEquals(ShareActivity.TO_CAMERA, AppConfig.getInstance().getType());
        assertTrue(share.isFinishing());
    }

    /** Taps the share screen's button that says the word. */
    public static void tapButton(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively by containment, so the exact equals check
        // below keeps only a Button whose whole label is the word.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && word.equals(((Button) view).getText().toString())) {
                view.performClick();
                // Idling the main looper lets work posted by the click run before the caller
                // checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The test fails when no button has the label, instead of passing without a click.
        throw new AssertionError("no button " + word);
    }

    @Test
    public void eachReturnButtonAnswersItsReturnType() throws Exception {
        // Labels and return types are paired by index. Each pass launches a fresh activity because
        // a tap finishes it.
        String[] words = {"Home", "Camera", "Collage", "Filter shop"};
        int[] types = {ShareActivity.RETURN_TYPE_HOME, ShareActivity.RETURN_TYPE_CAMERA,
                ShareActivity.RETURN_TYPE_OPEN_COLLAGE, ShareActivity.RETURN_TYPE_NEW_FILTER_SHOP};
        for (int i = 0; i < words.length; i++) {
            ShareActivity share = launch();
            tapButton(share, words[i]);
            assertTrue(share.isFinishing());
            // getIntExtra falls back to 0 when KEY_RETURN_TYPE is missing, so a missing extra
            // fails here unless that type's constant is itself 0.
            assertEquals(types[i], shadowOf(share).getResultIntent().getIntExtra(ShareActivity.KEY_RETURN_TYPE, 0));
        }
    }

    @Test
    public void anAppThatIsNotInstalledIsNotStartedAndSaysSo() throws Exception {
        ShareActivity share = launch();
        // Nothing is installed in this test, so tapping item 1 starts no activity and shows the
        // share_app_not_installed toast instead.
        clickShareItem(share, 1);
        assertEquals(null, shadowOf(share).getNextStartedActivity());
        assertEquals(share.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
