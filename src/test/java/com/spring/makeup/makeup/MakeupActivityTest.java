/*
 * Robolectric tests that drive the makeup screen opened on a small JPEG in the app's files
 * directory, with its template list filled from the test server that ServerTest provides.
 * openOnPhoto writes the photo, builds the launch intent and waits until the list adapter holds
 * the expected count. list gives the RecyclerView a fixed size so item holders exist, and name
 * reads an item's label. The tests cover listing and downloading cloud templates, skipping an
 * unreadable local pack, a download that fails once the server stops, and saving, which starts the
 * share screen and passes its result back up.
 */
package com.spring.makeup.makeup;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.spring.ServerTest;
import com.spring.base.ResourceOrder;
import com.spring.makeup.R;
import com.spring.makeup.makeup.res.LocalTemplate;
import com.spring.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MakeupActivityTest extends ServerTest {

    /**
     * Runs before every test, so the screen always has write permission and mounted external
     * storage when it downloads packs or saves images.
     */
    @Before
    public void allowStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The makeup screen on a photo, as the makeup camera opens it, with its list loaded. */
    static MakeupActivity openOnPhoto(final int templates) throws Exception {
        // A 40x30 bitmap compressed as JPEG at quality 90 gives the screen a real, decodable photo
        // at the file that both the intent data and the "path" extra point to.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "0.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The share_from_activity value of 1 is what saveOpensTheShareScreenAndItsTobackIsPassedUp
        // later expects on the share intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class)
                .setData(Uri.fromFile(photo)).putExtra("path", photo.getPath())
                .putExtra("share_from_activity", 1).putExtra("mirror", true);
        // setup() runs create, start and resume, but the list fills later, so waitFor polls until
        // the adapter count equals templates (2 for the server's Rose and Peach).
        final MakeupActivity makeup = Robolectric.buildActivity(MakeupActivity.class, intent).setup().get();
        waitFor(() -> list(makeup).getAdapter().getItemCount() == templates);
        return makeup;
    }

    static RecyclerView list(Activity activity) {
        // RecyclerView binds holders only for items it has laid out, so every call measures it at
        // exactly 1080x200 and lays it out at those bounds. Calling it again after the adapter
        // changes picks up the new items.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.makeup_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        return list;
    }

    static String name(View item) {
        return ((TextView) item.findViewById(R.id.makeup_item_name)).getText().toString();
    }

    @Test
    public void cloudTemplatesComeFromTheServerAndADownloadReportsProgressAndLandsTheFolder() throws Exception {
        MakeupActivity makeup = openOnPhoto(2);
        RecyclerView list = list(makeup);
        View rose = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rose", name(rose));
        assertEquals("Peach", name(list.findViewHolderForAdapterPosition(1).itemView));
        // An item not yet on the device shows its download icon.
        assertEquals(View.VISIBLE, rose.findViewById(R.id.makeup_item_download).getVisibility());

        // Tapping the item starts the download, and its progress bar is visible straight away.
        rose.performClick();
        final ProgressBar progress = (ProgressBar) rose.findViewById(R.id.makeup_item_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        final File folder = new File(makeup.getFilesDir(), "makeup_v2/mk_cloud_rose");
        // The pack counts as landed only when progress reads 100, material_pack.json exists in the
        // folder, and the .zip next to the folder is gone after extraction.
        waitFor(() -> progress.getProgress() == 100 && new File(folder, "material_pack.json").exists()
                && !new File(folder.getPath() + ".zip").exists());
        // Six entries end up in the extracted folder.
        assertEquals(6, folder.list().length);
        // The landed pack's id is now in the list returned by
        // ResourceOrder.getSequenceResourceUnique(16).
        assertTrue(Arrays.asList(ResourceOrder.getSequenceResourceUnique(16)).contains("mk_cloud_rose"));
        // the landed pack is not offered for download again
        waitFor(() -> list(makeup).getAdapter().getItemCount() == 1);
        // With Rose gone from the list, Peach moves up to position 0.
        assertEquals("Peach", name(list(makeup).findViewHolderForAdapterPosition(0).itemView));
    }

    @Test
    public void aTemplateThatCannotBeReadIsSkipped() throws Exception {
        // a complete pack on the device, whose files are hidden: nothing here can read them
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "makeup_v2/mk_hidden");
        // The six files a complete pack holds are written with arbitrary bytes, so every expected
        // name exists but no content parses.
        folder.mkdirs();
        for (String file : new String[]{"material_pack.json", "string.json", "thumb.webp", "a", "b", "c"}) {
            FileOutputStream out = new FileOutputStream(new File(folder, file));
            out.write(new byte[]{7, 1, 9, 3});
            out.close();
        }
        // LocalTemplate reports the folder as available, so the skip checked below comes from
        // reading the pack, not from missing files.
        assertTrue(new LocalTemplate(RuntimeEnvironment.getApplication(), folder.getPath()).isTemplateAvailable());

        // The hidden pack adds no row: the count is still 2, with Rose and Peach at positions 0
        // and 1.
        MakeupActivity makeup = openOnPhoto(2);
        RecyclerView list = list(makeup);
        assertEquals("Rose", name(list.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("Peach", name(list.findViewHolderForAdapterPosition(1).itemView));
    }

    @Test
    public void aFailedDownloadSaysSoAndLandsNothing() throws Exception {
        MakeupActivity makeup = openOnPhoto(2);
        View rose = list(makeup).findViewHolderForAdapterPosition(0).itemView;
        // The server is stopped only after the list has loaded, so the listing succeeds and only
        // the download that the click starts fails.
        mServer.stop();
        rose.performClick();
        // The download runs asynchronously, so the test waits for any toast before checking its
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(makeup.getString(R.string.makeup_download_failed), ShadowToast.getTextOfLatestToast());
        // A failed download leaves no manifest in the pack folder.
        assertFalse(new File(makeup.getFilesDir(), "makeup_v2/mk_cloud_rose/material_pack.json").exists());
    }

    @Test
    public void saveOpensTheShareScreenAndItsTobackIsPassedUp() throws Exception {
        MakeupActivity makeup = openOnPhoto(2);
        makeup.findViewById(R.id.makeup_save).performClick();
        final ShadowActivity shadow = shadowOf(makeup);
        // The share screen starts only after the image is saved, so the test polls for it.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        String path = share.intent.getStringExtra(ShareActivity.KEY_SHARE_IMAGE_PATH);
        // The share intent carries the path of a non-empty saved image, a data URI, and the
        // share_from_activity value copied from the opening intent.
        assertTrue(new File(path).length() > 0);
        assertNotNull(share.intent.getData());
        assertEquals(1, share.intent.getIntExtra("share_from_activity", 0));

        // This stands in for the share screen returning OK with a "toback" target. The makeup
        // screen then finishes and hands the same result and extra to its own caller.
        shadow.receiveResult(share.intent, Activity.RESULT_OK,
                new Intent().putExtra("toback", "com.spring.makeup.SpringActivity"));
        assertTrue(makeup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("com.spring.makeup.SpringActivity", shadow.getResultIntent().getStringExtra("toback"));
    }
}
