/*
 * Robolectric tests drive CameraActivity through the shadowed main looper. Each test opens the
 * activity from the "camera" route or from an image-capture intent, then clicks views or
 * dispatches touch events. It drains the looper so that posted work has run before the assertions.
 * Before every test, two shadow cameras, storage permission, mounted storage and the test media
 * store are installed. Settings saved through CameraConfig, CommonConfig and AppConfig outlast one
 * activity within a test, and the tests that open a second camera rely on this. The hand-off to
 * PreEditorActivity is checked through the shadow's queue of activities started for a result.
 */
package com.spring.makeup.camera;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.spring.config.CameraConstant;
import com.spring.gallery.TestMediaStore;
import com.spring.makeup.editor.EditorActivityTest;
import com.spring.filter.Filter;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.spring.makeup.editor.PreEditorActivity;
import com.spring.makeup.route.Router;
import com.spring.util.CommonConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void twoCameras() {
        // Runs before each test so that every CameraActivity finds camera id 0 facing back and id
        // 1 facing front.
        installTwoCameras();
    }

    /** A back and a front camera, storage to save into and the test album. */
    public static void installTwoCameras() {
        // The order matters to the switch button: one click in togglesAreKeptForTheNextCamera must
        // move from the back camera to the front one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Write permission plus mounted storage let shots be saved.
        // aCaptureForAnotherAppReturnsThePhotoToTheCaller briefly sets the state to unmounted to
        // make a save fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestMediaStore.install();
    }

    static ActivityController<CameraActivity> open(Intent intent) {
        // setup() carries the activity through create, start and resume. The idle that follows
        // runs whatever those callbacks posted to the main looper.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        idle();
        return controller;
    }

    static Intent cameraRoute() {
        return Router.getInstance().build("camera").getIntent(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // Runs only the main-looper tasks already due at the current clock. Delayed work, such as
        // the capture countdown, needs idleFor to move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up share downTime t and the point (50, 50) in view coordinates, and come 50 ms
        // apart, so the view reads them as one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idle();
    }

    static ShadowActivity.IntentForResult preEditorRequest(CameraActivity camera) {
        // The shadow removes the request it returns, so a later assertNull on the same queue means
        // no new activity was started.
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull(request);
        // Fails the test unless the request targets PreEditorActivity with REQUEST_CODE_PREEDIT;
        // callers then read its intent.
        assertEquals(PreEditorActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(CameraConstant.REQUEST_CODE_PREEDIT, request.requestCode);
        return request;
    }

    @Test
    public void theShutterWritesAJpegAndOpensThePreEditorWithIt() {
        CameraActivity camera = open(cameraRoute()).get();
        // A drawable on the filter view after setup shows that the preview was bound during
        // startup.
        assertNotNull(((ImageView) camera.mFilterView.mFilterView).getDrawable());

        click(camera, R.id.takePic);
        ShadowActivity.IntentForResult request = preEditorRequest(camera);
        Uri photo = request.intent.getData();
        assertEquals("file", photo.getScheme());
        Bitmap written = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(640, written.getWidth());
        assertEquals(480, written.getHeight());
        assertTrue(request.intent.getBooleanExtra("isFromCamera", false));
        assertEquals(camera.mFilterView.getFilter().getPath(),
                request.intent.getStringExtra(PreEditorActivity.INTENT_EXTRA_FILTER));
        // The capture also places the shot in the ctphoto thumbnail as a BitmapDrawable.
        assertTrue(((ImageView) camera.findViewById(R.id.ctphoto)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void togglesAreKeptForTheNextCamera() throws Exception {
        CameraActivity camera = open(cameraRoute()).get();
        // Each toggle is clicked once. Flash then reads index 1 and switch moves to the front
        // camera. The delay button yields a 3 s timer, and the fifth beauty button stores level 4
        // with beauty 1.0.
        click(camera, R.id.camera_btn_flash);
        click(camera, R.id.camera_btn_switch);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, camera.cameraType);
        click(camera, R.id.ctblur);
        click(camera, R.id.ctvignette);
        click(camera, R.id.touch_capter_image);
        click(camera, R.id.delay_time_image);
        click(camera, R.id.ctpercent);
        click(camera, R.id.beauty_level_five);
        // Polls until CameraConfig reports level 4 before checking the filter's beauty value.
        waitFor(() -> CameraConfig.getInstance(camera).getBeautyLevel() == 4);
        assertEquals(1f, camera.mFilterView.getBeauty(), 0.001f);

        // A second activity opened in the same test must restore every toggle from the saved
        // config rather than from defaults.
        CameraActivity next = open(cameraRoute()).get();
        assertEquals(1, next.mFlashModeIndex);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, next.mCameraFacing);
        assertEquals(1f, next.mFilterView.getBlur(), 0.001f);
        assertEquals(1f, next.mFilterView.getVignette(), 0.001f);
        assertTrue(CommonConfig.getInstance(next).getIsBlur());
        assertTrue(CommonConfig.getInstance(next).getIsVignette());
        assertTrue(CameraConfig.getInstance(next).getIsTouchCapture());
        assertEquals(3, CameraConfig.getInstance(next).getDelayCaptureTimer());
        assertEquals(1f, next.mFilterView.getBeauty(), 0.001f);
    }

    @Test
    public void aTapWithTouchCaptureOnRunsTheTimerThenCaptures() {
        // These are written before the activity opens, so it starts with touch capture on and a 3
        // s delay.
        CameraConfig.getInstance(RuntimeEnvironment.getApplication()).setIsTouchCapture(true);
        CameraConfig.getInstance(RuntimeEnvironment.getApplication()).setDelayCaptureTimer(3);
        CameraActivity camera = open(cameraRoute()).get();

        // With touch capture on, a tap on the controller starts the countdown instead of shooting
        // at once.
        tap(camera.findViewById(R.id.camera_touch_controller));
        TextView timer = (TextView) camera.findViewById(R.id.delay_timer_view);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals("3", timer.getText().toString());
        // While the timer shows "3", no pre-editor request has been started yet.
        assertNull(shadowOf(camera).getNextStartedActivityForResult());

        // Moving the clock 3500 ms runs the 3 s countdown to its end: the timer hides and the
        // capture then opens the pre-editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(View.GONE, timer.getVisibility());
        preEditorRequest(camera);
    }

    @Test
    public void filtersAreSwipedPickedShuffledAndKept() {
        ActivityController<CameraActivity> controller = open(cameraRoute());
        CameraActivity camera = controller.get();
        CameraViewNewMode mode = camera.mModeView;
        int start = mode.mFilterRecyclerAdapter.getCurrentIndex();
        // The swipe runs right to left, which must advance the adapter by exactly one index and
        // apply that filter to the view.
        tapFling(camera.findViewById(R.id.camera_touch_controller), -2000);
        assertEquals(start + 1, mode.mFilterRecyclerAdapter.getCurrentIndex());
        assertEquals(mode.mFilterRecyclerAdapter.getFilter(start + 1), camera.mFilterView.getFilter());

        click(camera, R.id.ctfilter);
        RecyclerView list = (RecyclerView) camera.findViewById(R.id.filter_recyclerView_view);
        // The list has to be measured and laid out before it creates view holders. Otherwise
        // findViewHolderForAdapterPosition finds nothing to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        // position 0 is the store button, so filter 0 is row 1
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(mode.mFilterRecyclerAdapter.getFilter(0), camera.mFilterView.getFilter());

        int before = mode.mFilterRecyclerAdapter.getCurrentIndex();
        // Shuffle must land on an index other than the current one and apply that filter.
        click(camera, R.id.ctshuffle);
        int shuffled = mode.mFilterRecyclerAdapter.getCurrentIndex();
        assertFalse(shuffled == before);
        assertEquals(mode.mFilterRecyclerAdapter.getFilter(shuffled), camera.mFilterView.getFilter());

        // the picked filter stays after a pause and in the next camera
        controller.pause().resume();
        idle();
        assertEquals(mode.mFilterRecyclerAdapter.getFilter(shuffled), camera.mFilterView.getFilter());
        // A freshly opened camera shows the same shuffled filter, so the choice is saved beyond
        // this activity.
        assertEquals(mode.mFilterRecyclerAdapter.getFilter(shuffled), open(cameraRoute()).get().mFilterView.getFilter());
    }

    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // The 20000 px width lets every row of a long list be bound at once, so the holder for any
        // adapter position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 200);
        return list;
    }

    /** Opens the collage list and picks the layout; its index in the list. */
    static int pickLayout(CameraActivity camera, String path) {
        click(camera, R.id.camera_btn_collage);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.collage_recyclerView_view).getVisibility());
        java.util.List<com.spring.collage.Collage> collages =
                com.spring.collage.CollageFactory.getInstance(camera).getCollages();
        // Keeps the last collage whose path matches. Its index is also its adapter position in the
        // collage list.
        int index = -1;
        for (int i = 0; i < collages.size(); i++) {
            if (collages.get(i).getPath().equals(path)) {
                index = i;
            }
        }
        laidOut(camera, R.id.collage_recyclerView_view).findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
        assertEquals(path, camera.mCollage.getPath());
        return index;
    }

    @Test
    public void aLayoutIsPickedAndALockedOneIsSharedToUnlock() throws Exception {
        ActivityController<CameraActivity> controller = open(cameraRoute());
        CameraActivity camera = controller.get();
        java.util.List<com.spring.collage.Collage> collages =
                com.spring.collage.CollageFactory.getInstance(camera).getCollages();
        int locked = -1;
        for (int i = 0; i < collages.size(); i++) {
            // Keeps the last collage with lock type 1. It is clicked later to reach the share
            // dialog.
            if (collages.get(i).getLockType() == 1) {
                locked = i;
            }
        }
        int square = pickLayout(camera, "collage/1_1_1_1");
        // Picking a layout also saves its index as the last collage in CameraConfig.
        assertEquals(square, CameraConfig.getInstance(camera).getLastCollageIndex());

        // the shot is shown in the pre-editor cut to the layout's 1:1
        click(camera, R.id.takePic);
        final PreEditorActivity editor = Robolectric.buildActivity(PreEditorActivity.class,
                preEditorRequest(camera).intent).setup().get();
        // Waits for the editor's background photo load to mark the filter view modified.
        waitFor(() -> editor.mFilterView.isModified());
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.mFilterView.mFilterView).getDrawable()).getBitmap();
        // With the 1:1 layout, the 640x480 shot is cut to its short side, 480x480.
        assertEquals(480, shown.getWidth());
        assertEquals(480, shown.getHeight());

        laidOut(camera, R.id.collage_recyclerView_view).findViewHolderForAdapterPosition(locked).itemView.performClick();
        idle();
        // Clicking a locked layout does not apply it: the square layout stays and a share dialog
        // appears instead.
        assertEquals("collage/1_1_1_1", camera.mCollage.getPath());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Sharing through the dialog and then returning via pause/resume applies the locked
        // layout, which now reports lock type 0.
        dialog.findViewById(R.id.dialog_btn_facebook_ll).performClick();
        idle();
        controller.pause().resume();
        idle();
        assertEquals(collages.get(locked).getPath(), camera.mCollage.getPath());
        assertEquals(0, camera.mCollage.getLockType());
    }

    @Test
    public void aLayoutOfSeveralCellsTakesAShotEachThenOpensThemJoined() {
        CameraActivity camera = open(cameraRoute()).get();
        pickLayout(camera, "collage/1_1_2_2");
        // In the 1_1_2_2 layout, the first three shots are saved as 0.jpg, 1.jpg and 2.jpg in the
        // files dir without opening the pre-editor.
        for (int cell = 0; cell < 3; cell++) {
            assertEquals(cell, camera.mClgIndex);
            click(camera, R.id.takePic);
            assertNull(shadowOf(camera).getNextStartedActivityForResult());
            assertTrue(new File(camera.getFilesDir(), cell + ".jpg").exists());
        }
        // The fourth shot resets mClgIndex to 0 and opens the pre-editor with the cells joined
        // into one 1080x1080 image.
        click(camera, R.id.takePic);
        assertEquals(0, camera.mClgIndex);
        Bitmap joined = BitmapFactory.decodeFile(preEditorRequest(camera).intent.getData().getPath());
        assertEquals(1080, joined.getWidth());
        assertEquals(1080, joined.getHeight());
    }

    static void tapFling(View view, float velocityX) {
        long t = SystemClock.uptimeMillis();
        // Down at x=800, moves to 600 and 300, and up at 100 within 30 ms, while y drifts only 10
        // px. The gesture therefore reads as a fast horizontal swipe to the left.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 600, 505, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 510, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 510, 0));
        idle();
    }

    @Test
    public void aLockedFilterAsksForAShareAndIsAppliedOnReturn() {
        ActivityController<CameraActivity> controller = open(cameraRoute());
        CameraActivity camera = controller.get();
        CameraViewNewMode mode = camera.mModeView;
        int locked = -1;
        // Unlike the collage search, this loop stops at the first filter of TYPE_LOCKED.
        for (int i = 0; i < mode.mFilterRecyclerAdapter.getFilterCount(); i++) {
            if (mode.mFilterRecyclerAdapter.getFilter(i).getType() == Filter.TYPE_LOCKED) {
                locked = i;
                break;
            }
        }
        assertTrue(locked >= 0);
        Filter lockedFilter = mode.mFilterRecyclerAdapter.getFilter(locked);
        click(camera, R.id.ctfilter);
        RecyclerView list = (RecyclerView) camera.findViewById(R.id.filter_recyclerView_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 200);
        // Adapter position is the filter index plus one, because row 0 holds the store button.
        list.findViewHolderForAdapterPosition(locked + 1).itemView.performClick();
        idle();
        // Picking the locked filter leaves some other filter applied until the filter is unlocked.
        assertTrue(lockedFilter != camera.mFilterView.getFilter());

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_facebook_ll).performClick();
        idle();
        controller.pause().resume();
        idle();
        // After the share and a pause/resume, the same Filter object is applied and no longer
        // reports TYPE_LOCKED.
        assertEquals(lockedFilter, camera.mFilterView.getFilter());
        assertFalse(lockedFilter.getType() == Filter.TYPE_LOCKED);
    }

    @Test
    public void aCaptureForAnotherAppReturnsThePhotoToTheCaller() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "asked.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setClass(RuntimeEnvironment.getApplication(), CameraActivity.class);
        // The caller names the output file through EXTRA_OUTPUT, as an image-capture request does.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        CameraActivity camera = open(intent).get();
        // In capture-for-result mode the home button is hidden.
        assertEquals(View.GONE, camera.findViewById(R.id.camera_btn_home_rl).getVisibility());

        click(camera, R.id.takePic);
        ShadowActivity.IntentForResult request = preEditorRequest(camera);
        // The start-mode extra tells the pre-editor this capture was requested by another app.
        assertTrue(request.intent.getBooleanExtra(PreEditorActivity.INTENT_EXTRA_START_MODE, false));

        final PreEditorActivity editor = Robolectric.buildActivity(PreEditorActivity.class, request.intent).setup().get();
        // the photo's background load is over
        waitFor(() -> editor.mFilterView.isModified() || editor.isFinishing());
        // with the storage gone the save fails: the editor stays open and a second tap saves
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        editor.findViewById(R.id.takePic).performClick();
        waitFor(() -> editor.findViewById(R.id.pre_edit_save_toast_text).getVisibility() == View.VISIBLE);
        // Waits until no thread named BackgroundJob is alive, so the failed save has finished
        // before checking that nothing was written.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "BackgroundJob".equals(t.getName())));
        assertFalse(editor.isFinishing());
        assertFalse(target.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        editor.findViewById(R.id.takePic).performClick();
        waitFor(() -> editor.isFinishing());
        // Once storage is back, a second tap writes the 640-wide JPEG to the target and finishes
        // with RESULT_OK, giving the target's path under "send_path".
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(target.getPath(), shadowOf(editor).getResultIntent().getStringExtra("send_path"));
        assertEquals(640, BitmapFactory.decodeFile(target.getPath()).getWidth());

        // Passing the editor's result back makes the camera finish with the same result code and
        // the same "send_path".
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(target.getPath(), shadowOf(camera).getResultIntent().getStringExtra("send_path"));
    }

    @Test
    public void fastSelfieSavesToTheAlbumWithoutThePreEditor() throws Exception {
        // Fast selfie is set before opening, so the shutter saves straight to the album.
        AppConfig.getInstance().setPreferenceValue("setting_fast_selfie", true);
        final CameraActivity camera = open(cameraRoute()).get();
        click(camera, R.id.takePic);
        // Polls until the capture clears isTakingPic. Then no pre-editor request may be pending.
        waitFor(() -> !camera.isTakingPic);
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
        // DCIM/Camera must hold exactly one 640-wide photo, and the test album must list that same
        // path and nothing else.
        File[] saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        assertEquals(640, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals(java.util.Arrays.asList(saved[0].getPath()), EditorActivityTest.albumPaths());
        // The shutter button is enabled again after the save.
        assertTrue(camera.findViewById(R.id.takePic).isEnabled());
    }
}
