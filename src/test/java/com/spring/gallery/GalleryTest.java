/*
 * Exercises GalleryActivity over TestMediaStore, whose rows point at real JPEG files. The tests
 * cover date headers and the camera tile, a pick that leads to the pre-editor and back,
 * multi-select and full-screen delete, and ImagePicker's single and multi picks returned through
 * EventBus. Each test adds photos first, then opens the gallery through open(), which idles the
 * main looper so the loaded grid is in place. The grid is read back through collect(), cells() and
 * dates(), and every controller opened by open() is kept so tearDown can run it down to destroy.
 */
package com.spring.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spring.gallery.widget.PhotoView;
import com.spring.makeup.route.Router;
import com.ufotosoft.gallery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GalleryTest {
    private Context mContext;
    private TestMediaStore mStore;
    /**
     * Filled only by open(); activities built elsewhere, such as the plain host in the picker
     * test, are not in this list.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Write permission is granted before any gallery opens. install() then registers a fresh
        // provider with an empty table for this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mStore = TestMediaStore.install();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mControllers) {
            // For each gallery opened in the test, pause, stop and destroy run in that order, the
            // reverse of setup.
            controller.pause().stop().destroy();
        }
    }

    private GalleryActivity open(Intent intent) {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        mControllers.add(controller);
        // Idling after setup lets work the activity posted to the main looper during start finish
        // before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Walks the tree depth first and adds a view before its children, so the list keeps on-screen
     * order. An id of 0 matches any id, and a type of View.class matches every view.
     */
    private static void collect(View view, Class<?> type, int id, List<View> out) {
        if (type.isInstance(view) && (id == 0 || view.getId() == id)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, id, out);
            }
        }
    }

    /** The photo cells of the grid, top to bottom. */
    static List<View> cells(Activity activity) {
        List<View> views = new ArrayList<>();
        collect(activity.findViewById(R.id.gallery_rv), PhotoView.class, 0, views);
        List<View> cells = new ArrayList<>();
        for (View v : views) {
            // Each PhotoView's parent is the cell that takes the clicks, which is why the parent
            // is collected rather than the PhotoView.
            cells.add((View) v.getParent());
        }
        return cells;
    }

    private List<String> dates(Activity activity) {
        List<View> views = new ArrayList<>();
        collect(activity.findViewById(R.id.gallery_rv), TextView.class, R.id.tv_one, views);
        List<String> dates = new ArrayList<>();
        for (View v : views) {
            dates.add(((TextView) v).getText().toString());
        }
        return dates;
    }

    @Test
    public void listsPhotosByDateAndTheCameraTileOpensTheCamera() throws Exception {
        TestMediaStore.addPhoto(mContext, "a.jpg", 2026, 3, 1);
        TestMediaStore.addPhoto(mContext, "b.jpg", 2026, 5, 2);
        TestMediaStore.addPhoto(mContext, "c.jpg", 2026, 5, 2);
        GalleryActivity gallery = open(Router.getInstance().build("gallery")
                .putExtra("extra_switch_mode", 23).getIntent(mContext));

        // Headers run newest day first, and b and c share a day and so share one header. Three
        // photos therefore give two headers and three cells.
        assertEquals(Arrays.asList("2026-05-02", "2026-03-01"), dates(gallery));
        assertEquals(3, cells(gallery).size());

        gallery.findViewById(R.id.go_to_camera).performClick();
        Intent camera = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.spring.makeup.camera.CameraActivity", camera.getComponent().getClassName());
    }

    @Test
    public void aPickInEditModeOpensThePreEditorAndItsResultGoesBackUp() throws Exception {
        String path = TestMediaStore.addPhoto(mContext, "a.jpg", 2026, 3, 1);
        GalleryActivity gallery = open(Router.getInstance().build("gallery")
                .putExtra("enter_edit", "gallery").putExtra("shareActivityCallFromGallery", 1)
                .getIntent(mContext));

        cells(gallery).get(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals("com.spring.makeup.editor.PreEditorActivity", started.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(path)), started.intent.getData());
        // The gallery passes shareActivityCallFromGallery on as 2 where it received 1, and sends
        // the picked file's URI as the intent data.
        assertEquals(2, started.intent.getIntExtra("shareActivityCallFromGallery", 0));

        Intent result = new Intent().putExtra("toback", "com.spring.makeup.SpringActivity");
        shadowOf(gallery).receiveResult(started.intent, Activity.RESULT_OK, result);
        // A RESULT_OK carrying toback finishes the gallery and copies the toback extra into the
        // gallery's own result.
        assertTrue(gallery.isFinishing());
        assertEquals("com.spring.makeup.SpringActivity", shadowOf(gallery).getResultIntent().getStringExtra("toback"));
    }

    @Test
    public void selectSeveralAndDeleteRemovesFilesRowsAndCells() throws Exception {
        String a = TestMediaStore.addPhoto(mContext, "a.jpg", 2026, 3, 1);
        String b = TestMediaStore.addPhoto(mContext, "b.jpg", 2026, 5, 2);
        String c = TestMediaStore.addPhoto(mContext, "c.jpg", 2026, 5, 3);
        GalleryActivity gallery = open(Router.getInstance().build("gallery").getIntent(mContext));

        // newest first: c, b, a
        List<View> cells = cells(gallery);
        // The long click starts selection on c and must be consumed. A plain click then adds b,
        // and idling shows the delete bar.
        assertTrue(cells.get(0).performLongClick());
        cells.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_del_layout).getVisibility());
        gallery.findViewById(R.id.gallery_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Deletion goes ahead only after the dialog's positive button. The checks that follow
        // expect both files removed, both rows gone and the headers rebuilt from a's day alone.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(c).exists());
        assertFalse(new File(b).exists());
        assertTrue(new File(a).exists());
        assertEquals(1, mStore.count());
        assertEquals(Arrays.asList("2026-03-01"), dates(gallery));
        assertEquals(1, cells(gallery).size());

        // browse the last photo full screen and delete it there
        List<View> browse = new ArrayList<>();
        // The browse icon is found inside the remaining cell by its id, using View.class so that
        // its widget type does not matter.
        collect(cells(gallery).get(0), View.class, R.id.iv_browse, browse);
        browse.get(0).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_browse_layout).getVisibility());
        // No confirmation is clicked for this delete. After idling, the file and its row are gone,
        // the browse view is closed and the empty view shows.
        gallery.findViewById(R.id.gallery_browse_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(a).exists());
        assertEquals(0, mStore.count());
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_browse_layout).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_empty).getVisibility());
    }

    @Test
    public void imagePickerDeliversSingleAndMultiPicksThroughEventBus() throws Exception {
        final String a = TestMediaStore.addPhoto(mContext, "a.jpg", 2026, 3, 1);
        final String b = TestMediaStore.addPhoto(mContext, "b.jpg", 2026, 5, 2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        ImagePicker.ImagePickerCallBack callBack = new ImagePicker.ImagePickerCallBack() {
            @Override
            public void onPhotoAttached(GalleryUtil.PhotoInfo info) {
                picked.add("single " + info._data);
            }

            @Override
            public void onPhotosAttached(List<GalleryUtil.PhotoInfo> elist) {
                for (GalleryUtil.PhotoInfo info : elist) {
                    picked.add("multi " + info._data);
                }
            }
        };

        // exec returns true and starts the gallery from the host. The started intent is then
        // opened as a real gallery through open().
        assertTrue(ImagePicker.build(ImagePicker.Type.single).exec(host, callBack));
        GalleryActivity single = open(shadowOf(host).getNextStartedActivity());
        // Cell 1 is a, the older photo, so the single pick reports a once through onPhotoAttached,
        // and the gallery finishes.
        cells(single).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(single.isFinishing());
        assertEquals(Arrays.asList("single " + a), picked);

        picked.clear();
        assertTrue(ImagePicker.build(ImagePicker.Type.multi).exec(host, callBack));
        GalleryActivity multi = open(shadowOf(host).getNextStartedActivity());
        // The multi launch carries metadata under Property.KEY_METADATA, and the done button stays
        // disabled until a cell is selected.
        assertNotNull(multi.getIntent().getSerializableExtra(Property.KEY_METADATA));
        assertFalse(multi.findViewById(R.id.gallery_done).isEnabled());
        cells(multi).get(0).performClick();
        cells(multi).get(1).performClick();
        multi.findViewById(R.id.gallery_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(multi.isFinishing());
        // The two cells are clicked newest first, b then a, and the callback receives them in that
        // order.
        assertEquals(Arrays.asList("multi " + b, "multi " + a), picked);
    }
}
