/*
 * Checks MKCameraActivity under Robolectric, with two cameras installed before each test. open
 * builds the activity, optionally with a makeup template folder name, runs setup and idles the
 * main looper. Tests cover the first-use guide and the back press, EventBus registration of the
 * filter adapter over the lifecycle, the capture request to MakeupActivity and the toback answer
 * it hands back, and the gallery request.
 */
package com.spring.makeup.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.spring.filter.ui.FilterRecyclerAdapter;
import com.spring.makeup.camera.CameraActivityTest;
import com.spring.makeup.R;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MKCameraActivityTest {

    @Before
    public void twoCameras() {
        CameraActivityTest.installTwoCameras();
    }

    static MKCameraActivity open(String template) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MKCameraActivity.class);
        // A null template leaves the makeup_resfolder_name extra out altogether.
        if (template != null) {
            intent.putExtra("makeup_resfolder_name", template);
        }
        MKCameraActivity camera = Robolectric.buildActivity(MKCameraActivity.class, intent).setup().get();
        // Idling after setup runs work posted during startup, so views are settled when a test
        // reads them.
        idle();
        return camera;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGuideShowsOnFirstUseOnlyAndBackClosesItFirst() {
        MKCameraActivity first = open(null);
        View guide = first.findViewById(R.id.tip_dialog_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Back hides the guide first instead of leaving; 600 ms of main-looper time lets the
        // delayed hide finish, and the activity is not finishing.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(first.isFinishing());

        // A second camera opened in the same test no longer shows the guide, so first use is
        // remembered beyond one activity instance.
        MKCameraActivity second = open(null);
        assertEquals(View.GONE, second.findViewById(R.id.tip_dialog_guide).getVisibility());
    }

    @Test
    public void leavingTheMakeupCameraTakesItsFilterListOffEventBus() {
        // Built without an intent; setup registers the mode view's filter adapter on the default
        // EventBus, and destroy unregisters it.
        ActivityController<MKCameraActivity> controller = Robolectric.buildActivity(MKCameraActivity.class).setup();
        FilterRecyclerAdapter adapter = controller.get().mModeView.mFilterRecyclerAdapter;
        assertTrue(EventBus.getDefault().isRegistered(adapter));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void aCaptureOpensTheMakeupScreenWithThePhotoAndItsTobackUnwindsTheCamera() {
        MKCameraActivity camera = open("mk_cloud_rose");
        camera.findViewById(R.id.takePic).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(MakeupActivity.class.getName(), request.intent.getComponent().getClassName());
        // The capture goes to MakeupActivity with request code 0x1201, the photo's Uri as data and
        // a non-empty file at the path extra.
        assertEquals(0x1201, request.requestCode);
        Uri photo = request.intent.getData();
        assertNotNull(photo);
        String path = request.intent.getStringExtra("path");
        assertTrue(new File(path).length() > 0);
        // The defaults given here are true, so these checks pass only when crop and mirror are
        // present and false.
        assertFalse(request.intent.getBooleanExtra("crop", true));
        assertFalse(request.intent.getBooleanExtra("mirror", true));
        assertEquals(1, request.intent.getIntExtra("share_from_activity", 0));
        // The template name given to open is forwarded unchanged.
        assertEquals("mk_cloud_rose", request.intent.getStringExtra("makeup_resfolder_name"));

        // Answering RESULT_OK with a toback class name makes the camera finish and pass the same
        // toback back to its caller.
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("toback", "com.spring.makeup.SpringActivity"));
        assertTrue(camera.isFinishing());
        assertEquals("com.spring.makeup.SpringActivity", shadowOf(camera).getResultIntent().getStringExtra("toback"));
    }

    @Test
    public void theGalleryButtonOpensTheGalleryForTheMakeupCamera() {
        MKCameraActivity camera = open("mk_cloud_rose");
        camera.findViewById(R.id.ctphoto).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        // The gallery is addressed by class name, with MKCAMERA_TO_GALLERY_REQ_CODE as the request
        // code, fromMKCamera set and the template forwarded.
        assertEquals("com.spring.gallery.GalleryActivity", request.intent.getComponent().getClassName());
        assertEquals(MKCameraActivity.MKCAMERA_TO_GALLERY_REQ_CODE, request.requestCode);
        assertTrue(request.intent.getBooleanExtra("fromMKCamera", false));
        assertEquals("mk_cloud_rose", request.intent.getStringExtra("makeup_resfolder_name"));
    }
}
