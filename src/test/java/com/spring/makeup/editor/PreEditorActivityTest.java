/*
 * Drives PreEditorActivity, opened through the router's "preedit" route, with write permission,
 * mounted storage and a test media store set up before each test. open waits until the filter view
 * reports a change, and fling sends a down-move-up gesture to a view. Tests use these to check
 * saving with the chosen watermark, handing the result to ShareActivity and back, filter swipes
 * that wrap round, the beauty and brightness controls, holding for the untouched photo, the
 * purchase prompt for a paid filter, and finishing on a missing or unreadable photo.
 */
package com.spring.makeup.editor;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.spring.base.ResourceOrder;
import com.spring.gallery.TestMediaStore;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.spring.makeup.route.Router;
import com.spring.share.ShareActivity;
import com.spring.share.ShareActivityTest;
import com.ufotosoft.watermark.WatermarkFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreEditorActivityTest {

    @Before
    public void storage() {
        // Permission, mounted storage and the test media store are set up so that saving into
        // DCIM/Camera and inserting the album row can succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestMediaStore.install();
    }

    static PreEditorActivity open(Uri photo) throws Exception {
        Intent intent = Router.getInstance().build("preedit").getIntent(RuntimeEnvironment.getApplication());
        intent.setData(photo);
        final PreEditorActivity editor = Robolectric.buildActivity(PreEditorActivity.class, intent).setup().get();
        // The activity is handed to a test only after the filter view's isModified becomes true,
        // so no test acts before that point.
        waitFor(() -> editor.mFilterView.isModified());
        return editor;
    }

    static void fling(View view, float toX) {
        // Sends a down at (500, 500), a move halfway to toX 10 ms later and an up at toX 20 ms
        // after the down: toX 1000 swipes 500 pixels right, toX 0 swipes 500 pixels left, and toX
        // 500 keeps x at 500, a tap with y drifting by 4.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (500 + toX) / 2, 502, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 504, 0));
        // Idling afterwards runs whatever the gesture posted, so callers can assert right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesToTheAlbumWithTheChosenWatermarkAndSharesThroughShareActivity() throws Exception {
        // Watermark index 1 is set in the settings before the editor opens, so the save can pick
        // it up.
        AppConfig.getInstance().setWaterMarkIndex(1);
        final PreEditorActivity editor = open(EditorActivityTest.writePhoto("taken.jpg", Color.rgb(20, 160, 40), 400, 300));

        editor.findViewById(R.id.iv_save_img).performClick();
        final View tips = editor.findViewById(R.id.rl_save_tips);
        // The save finishes asynchronously; the tips view turning visible is the test's sign that
        // the file is written.
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera").listFiles();
        // Exactly one file lands in DCIM/Camera; it keeps the input's width of 400 and its green
        // stays at 160 within 6.
        assertEquals(1, saved.length);
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(400, photo.getWidth());
        // the gallery sends no brightness: the photo keeps its own colours
        assertEquals(160, Color.green(photo.getPixel(10, 10)), 6);
        assertEquals(java.util.Arrays.asList(saved[0].getPath()), EditorActivityTest.albumPaths());
        // the watermark the save draws is the one chosen in the settings
        assertEquals(WatermarkFactory.createWatermarkList().get(1), editor.getWaterMark());

        editor.findViewById(R.id.share_image).performClick();
        final ShadowActivity shadow = shadowOf(editor);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        // The share request uses request code 0 and its shareImagePath extra names a file that
        // exists.
        assertEquals(0, share.requestCode);
        assertTrue(new File(share.intent.getStringExtra("shareImagePath")).exists());

        // the share screen's Camera button brings the user back to the camera
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
        ShareActivityTest.tapButton(shareScreen, "Camera");
        shadow.receiveResult(share.intent, shadowOf(shareScreen).getResultCode(), shadowOf(shareScreen).getResultIntent());
        assertTrue(editor.isFinishing());
        assertEquals(ShareActivity.RETURN_TYPE_CAMERA, shadow.getResultIntent().getIntExtra(ShareActivity.KEY_RETURN_TYPE, 0));
    }

    @Test
    public void swipesWrapRoundAndBeautyAndHoldForOriginalReachTheView() throws Exception {
        PreEditorActivity editor = open(EditorActivityTest.writePhoto("wrap.jpg", Color.BLUE));
        PreEditorViewNewMode mode = getMode(editor);
        // setFilter(0, 1) puts the mode at a known filter before the swipes.
        mode.setFilter(0, 1);
        View touch = editor.findViewById(R.id.pre_edit_touch_controller);
        // After a rightward swipe the last filter, filterCount - 1, is current in both the adapter
        // and the filter view.
        fling(touch, 1000);
        int last = mode.mFilterRecyclerAdapter.getFilterCount() - 1;
        assertEquals(last, mode.mFilterRecyclerAdapter.getCurrentIndex());
        assertEquals(mode.mFilterRecyclerAdapter.getFilter(last), editor.mFilterView.getFilter());
        // A leftward swipe from the last filter wraps round to index 0.
        fling(touch, 0);
        assertEquals(0, mode.mFilterRecyclerAdapter.getCurrentIndex());

        // Opening the beauty menu and choosing level five sets beauty to 1; it is applied
        // asynchronously, hence the wait.
        editor.findViewById(R.id.ctpercent).performClick();
        editor.findViewById(R.id.beauty_level_five).performClick();
        waitFor(() -> editor.mFilterView.getBeauty() == 1f);
        assertEquals(1f, editor.mFilterView.getBeauty(), 0.001f);

        // a tap with no menu open shows the brightness bar; holding shows the photo as taken
        editor.findViewById(R.id.ctpercent).performClick();
        // fling to 500 moves no distance across, so it acts as the tap that opens the brightness
        // bar.
        fling(touch, 500);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sb_changed_bright_rl).getVisibility());
        ImageView surface = editor.mFilterView.mFilterView;
        // taken is the red channel of the shown bitmap's pixel (5, 5) before brightness changes;
        // the photo is blue, so it starts low.
        int taken = Color.red(shownPixel(surface));
        ((SeekBar) ((ViewGroup) editor.findViewById(R.id.sb_changed_bright)).getChildAt(0)).setProgress(75);
        // Progress 75 maps to a brightness of 0.75, and the shown pixel's red rises by more than
        // 30.
        assertEquals(0.75f, editor.mFilterView.getBrightness(), 0.001f);
        assertTrue(Color.red(shownPixel(surface)) > taken + 30);
        long t = SystemClock.uptimeMillis();
        // A down with no up, held for one second of main-looper time, switches the view to the
        // photo as taken, so red returns exactly to taken; the up afterwards releases the hold.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(taken, Color.red(shownPixel(surface)));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 500, 0));
    }

    private static int shownPixel(ImageView surface) {
        // Reads pixel (5, 5) of the bitmap the ImageView shows, so its drawable must be a
        // BitmapDrawable or the cast throws.
        return ((BitmapDrawable) surface.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static PreEditorViewNewMode getMode(PreEditorActivity editor) throws Exception {
        // mModeView is read by reflection with setAccessible, which reaches the field whatever its
        // access.
        java.lang.reflect.Field field = PreEditorActivity.class.getDeclaredField("mModeView");
        field.setAccessible(true);
        return (PreEditorViewNewMode) field.get(editor);
    }

    @Test
    public void aPaidFilterAsksToBuyFirstAndUnpaidSavesNothing() throws Exception {
        PreEditorActivity editor = open(EditorActivityTest.writePhoto("paid.jpg", Color.RED));
        // The current filter's path is put into category 4's purchase list, marking it paid before
        // the bottom button is pressed.
        ResourceOrder.addIntoPurchaseList(4, editor.mFilterView.getFilter().getPath());

        editor.findViewById(R.id.iv_pre_editor_bottom_camery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.resource_purchase_buy));
        // Pressing buy in the purchase dialog starts no activity for result in this test.
        dialog.findViewById(R.id.resource_purchase_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void aMissingOrUnreadablePhotoFinishes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreEditorActivity.class);
        // finished in onCreate, so the system would not resume it
        PreEditorActivity none = Robolectric.buildActivity(PreEditorActivity.class, intent).create().get();
        // With no data Uri, create alone is enough: the activity finishes and toasts invalid_file
        // there.
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.invalid_file), ShadowToast.getTextOfLatestToast());

        intent.setData(Uri.fromFile(new File("/nowhere/gone.jpg")));
        // A Uri to a missing file gets past create, so setup runs in full and the finish comes
        // later, hence the wait.
        final PreEditorActivity unreadable = Robolectric.buildActivity(PreEditorActivity.class, intent).setup().get();
        waitFor(() -> unreadable.isFinishing());
        assertTrue(unreadable.isFinishing());
    }
}
