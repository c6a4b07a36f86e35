/*
 * Exercises the advanced EditorActivity end to end under Robolectric: a solid-colour JPEG is
 * written to the cache, the editor opens on it through the router's "editor" route, save is
 * pressed and the saved file is read back from the ShareActivity request the editor starts.
 * albumPaths and writePhoto are also used by PreEditorActivityTest to check the album and make
 * input photos. Tests cover saving and the share answer passed back, a downloaded sticker pack
 * drawn onto the result, and a Uri to a file that does not exist.
 */
package com.spring.makeup.editor;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.spring.gallery.TestMediaStore;
import com.spring.makeup.editor.advance.EditorActivity;
import com.spring.makeup.route.Router;
import com.spring.share.ShareActivity;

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
public class EditorActivityTest {

    /** The _data of the album's rows, newest last. */
    public static List<String> albumPaths() {
        // Only the DATA column is queried, with no selection or sort order, so rows come in the
        // provider's default order.
        List<String> paths = new ArrayList<String>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
        return paths;
    }

    static Uri writePhoto(String name, int color) throws Exception {
        // Defaults to a 60 by 80 photo; the save test checks that the width of 60 survives.
        return writePhoto(name, color, 60, 80);
    }

    static Uri writePhoto(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is one flat colour so any pixel can be sampled, and JPEG at quality 90 only
        // keeps colours close, which is why pixel checks use tolerances.
        bitmap.eraseColor(color);
        // Files land in the cache directory under the given name, and a second call with the same
        // name overwrites the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void theEditorRouteSavesThePhotoToTheAlbumThenSharesAndHandsTheShareAnswerBack() throws Exception {
        // Installed before the save so the query in albumPaths sees the row the editor inserts.
        TestMediaStore.install();
        Uri photo = writePhoto("given.jpg", Color.rgb(200, 40, 40));
        Intent intent = Router.getInstance().build("editor").getIntent(RuntimeEnvironment.getApplication());
        intent.setData(photo);
        final EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();

        editor.findViewById(com.spring.makeup.R.id.editor_save).performClick();
        final ShadowActivity shadow = shadowOf(editor);
        // Saving runs asynchronously, so the test waits for the ShareActivity request instead of
        // checking right after the click.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        String path = share.intent.getStringExtra(ShareActivity.KEY_SHARE_IMAGE_PATH);
        // The saved copy sits on a DCIM path, keeps the input's 60-pixel width and is the album's
        // only row.
        assertTrue(path, path.contains("DCIM"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertEquals(60, saved.getWidth());
        assertEquals(java.util.Arrays.asList(path), albumPaths());

        Intent answer = new Intent().putExtra(ShareActivity.KEY_RETURN_TYPE, ShareActivity.RETURN_TYPE_HOME);
        // Answering with RETURN_TYPE_HOME makes the editor finish and pass the same return type
        // back to its own caller.
        shadow.receiveResult(share.intent, Activity.RESULT_OK, answer);
        assertTrue(editor.isFinishing());
        assertEquals(ShareActivity.RETURN_TYPE_HOME,
                shadow.getResultIntent().getIntExtra(ShareActivity.KEY_RETURN_TYPE, 0));
    }

    @Test
    public void aStickerOfTheDownloadedPackIsOnTheSavedPhoto() throws Exception {
        TestMediaStore.install();
        // the pack where the shop unpacks it, and the shop's extras as the gallery hands them on
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shop/7/hearts");
        // The pack folder holds one 16 by 16 heart PNG of colour (233, 30, 99), whose green of 30
        // is what the saved photo is checked for.
        pack.mkdirs();
        Bitmap heart = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        heart.eraseColor(Color.rgb(233, 30, 99));
        FileOutputStream out = new FileOutputStream(new File(pack, "heart_1.png"));
        heart.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // go_to_sticker and sticker_type point the editor's sticker list at the hearts pack.
        Intent intent = Router.getInstance().build("editor").putExtra("go_to_sticker", true)
                .putExtra("sticker_type", "hearts").getIntent(RuntimeEnvironment.getApplication());
        intent.setData(writePhoto("plain.jpg", Color.WHITE, 90, 90));
        final EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();

        ((ViewGroup) editor.findViewById(com.spring.makeup.R.id.editor_stickers)).getChildAt(0).performClick();
        // The first entry of the sticker list was tapped before this save, so the heart is part of
        // the saved image.
        editor.findViewById(com.spring.makeup.R.id.editor_save).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivityForResult()
                .intent.getStringExtra(ShareActivity.KEY_SHARE_IMAGE_PATH));
        // On the 90 by 90 white photo the centre pixel (45, 45) reads the heart's green of 30
        // while the corner (5, 5) keeps white's 255, each within 8 for JPEG loss.
        assertEquals(30, Color.green(saved.getPixel(45, 45)), 8);
        assertEquals(255, Color.green(saved.getPixel(5, 5)), 8);
    }

    @Test
    public void anUnreadablePhotoToastsAndFinishes() {
        // Built without the router and pointed at a file that does not exist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        intent.setData(Uri.fromFile(new File("/nowhere/missing.jpg")));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // The editor finishes and shows the invalid_file toast during setup itself, with no
        // waiting.
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(com.spring.makeup.R.string.invalid_file), ShadowToast.getTextOfLatestToast());
    }
}
