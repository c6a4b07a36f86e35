/*
 * Drives the collage picker under Robolectric along three paths: the full template list against
 * the shipped order array, a limited launch whose single layout stays locked until the factory
 * unlocks it, and a two-photo pick that ends in a saved JPEG and a share start. Photos reach the
 * activity as EventBus posts of GalleryUtil.PhotoInfo lists. Each post is followed by idling the
 * main looper so its delivery runs. The save is checked on disk, in the TestMediaStore table and
 * by decoding the image bounds.
 */
package com.spring.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.spring.gallery.GalleryUtil;
import com.spring.gallery.TestMediaStore;
import com.spring.makeup.GalleryCollageActivity;
import com.spring.makeup.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * A limit of 0 or less sends no extras, which is how the unrestricted list is opened. A
     * positive limit is sent with the title text, so launch(2, "2 photos") shows "2 photos" as the
     * title. setup() runs the activity through create, start and resume.
     */
    private static GalleryCollageActivity launch(int limit, String desc) {
        Intent intent = new Intent();
        if (limit > 0) {
            intent.putExtra("the_number_of_collage_limit", limit);
            intent.putExtra("the_number_of_collage_limit_desc", desc);
        }
        return Robolectric.buildActivity(GalleryCollageActivity.class, intent).setup().get();
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec of size 0 for both axes. The layout to 1000 by 200
     * px is what makes the RecyclerView bind child views; without it getChildAt returns null and
     * the clicks in the tests fail.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.gallery_collage_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        return list;
    }

    @Test
    public void theCollageListComesFromTheShippedTemplates() throws Exception {
        // a downloaded pack is kept hidden and no key opens it here, so it is left out
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "collage/pack");
        pack.mkdirs();
        // The pack gets a single-cell config with ratio 1. If the pack were read, the list would
        // grow by one, and the size checks below would catch it.
        FileOutputStream out = new FileOutputStream(new File(pack, Template.CONFIG_FILE));
        out.write("{\"ratio\": 1, \"cells\": [{\"rect\": [0, 0, 1, 1]}]}".getBytes("UTF-8"));
        out.close();

        GalleryCollageActivity activity = launch(0, null);
        String[] shipped = activity.getResources().getStringArray(R.array.collage_order);
        // The factory's list and the adapter's count must both equal the array length. Each
        // entry's path is "collage/" plus the array item at the same index, so order is checked as
        // well as size.
        List<Collage> collages = CollageFactory.getInstance(activity).getCollages();
        assertEquals(shipped.length, collages.size());
        assertEquals(shipped.length, list(activity).getAdapter().getItemCount());
        for (int i = 0; i < shipped.length; i++) {
            assertEquals("collage/" + shipped[i], collages.get(i).getPath());
        }
    }

    @Test
    public void aLockedCollageStaysLockedUntilOpenFacebookLock() {
        // the shop's 3-photo pack: only the locked three-cell layout is offered
        GalleryCollageActivity activity = launch(3, "3 photos");
        Button pick = (Button) activity.findViewById(R.id.gallery_collage_pick);
        assertFalse(pick.isEnabled());
        // Child 0 is the only layout at limit 3. A tap on it while it is locked shows the locked
        // toast and leaves the pick button disabled.
        list(activity).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.gallery_collage_locked), ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isEnabled());

        CollageFactory.getInstance(activity).openFacebookLock();
        // The toast shadow is cleared so that the null check after the next tap proves that tap
        // raised no toast at all.
        ShadowToast.reset();
        list(activity).getChildAt(0).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isEnabled());
        // The button label is the pick string formatted with the limit, 3.
        assertEquals(activity.getString(R.string.gallery_collage_pick, 3), pick.getText().toString());
    }

    @Test
    public void pickingPhotosForATwoCellLayoutSavesOneJpegOfItsRatio() throws Exception {
        TestMediaStore album = TestMediaStore.install();
        GalleryCollageActivity activity = launch(2, "2 photos");
        assertEquals("2 photos", ((TextView) activity.findViewById(R.id.gallery_collage_title)).getText().toString());
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();   // collage/4_3_1_2: two rows, 3:4
        Button pick = (Button) activity.findViewById(R.id.gallery_collage_pick);
        ShadowActivity shadow = shadowOf(activity);

        // one photo is not enough for two cells
        pick.performClick();
        // The first pick only opens the gallery; the chosen photos come back as an EventBus post
        // rather than as an activity result.
        assertEquals("com.spring.gallery.GalleryActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().post(photos(activity, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // One photo for two cells is refused with a toast that names the needed count, 2.
        assertEquals(activity.getString(R.string.gallery_collage_pick_count, 2), ShadowToast.getTextOfLatestToast());

        pick.performClick();
        // This second gallery start is consumed so that the polling below sees only later starts.
        assertNotNull(shadow.getNextStartedActivity());
        while (shadow.getNextStartedActivityForResult() != null) {
            // the gallery requests, which the shadow also lists here
        }
        EventBus.getDefault().post(photos(activity, 2));
        ShadowActivity.IntentForResult share = null;
        // The share start appears only after the collage is saved. The loop sleeps 20 ms, idles
        // the main looper so posted work runs, and checks again for up to ten seconds before the
        // assertion below fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (share == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadow.getNextStartedActivityForResult();
        }
        assertNotNull(share);
        assertEquals("com.spring.share.ShareActivity", share.intent.getComponent().getClassName());
        // 3 is the value the collage flow passes in this extra, and the share intent must also
        // carry a data URI.
        assertEquals(3, share.intent.getIntExtra("shareActivityCallFromCollage", 0));
        assertNotNull(share.intent.getData());

        String saved = share.intent.getStringExtra("shareImagePath");
        // The saved file's folder must hold exactly one file, so a save writes a single image. The
        // provider must hold one row with that path and type image/jpeg.
        assertEquals(1, new File(saved).getParentFile().listFiles().length);
        // The provider is queried directly with a null URI, which works because
        // TestMediaStore.query ignores the URI.
        Cursor rows = album.query(null, new String[] {"_data", "mime_type"}, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(saved, rows.getString(0));
        assertEquals("image/jpeg", rows.getString(1));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, options);
        // The 3:4 layout is saved 1080 px wide, so its height is 1080 * 4 / 3 = 1440.
        // inJustDecodeBounds reads only the header, so no bitmap is allocated.
        assertEquals(1080, options.outWidth);
        assertEquals(1440, options.outHeight);
    }

    /**
     * Each call writes photo0.jpg, photo1.jpg and so on into the cache directory as 400 by 300
     * JPEGs at quality 90, so a later call overwrites the files of an earlier one. Only _data is
     * set on each PhotoInfo.
     */
    private static ArrayList<GalleryUtil.PhotoInfo> photos(Activity activity, int count) throws Exception {
        ArrayList<GalleryUtil.PhotoInfo> photos = new ArrayList<GalleryUtil.PhotoInfo>();
        for (int i = 0; i < count; i++) {
            File file = new File(activity.getCacheDir(), "photo" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            GalleryUtil.PhotoInfo info = new GalleryUtil.PhotoInfo();
            info._data = file.getPath();
            photos.add(info);
        }
        return photos;
    }
}
