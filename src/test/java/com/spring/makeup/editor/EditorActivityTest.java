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
        return writePhoto(name, color, 60, 80);
    }

    static Uri writePhoto(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void theEditorRouteSavesThePhotoToTheAlbumThenSharesAndHandsTheShareAnswerBack() throws Exception {
        TestMediaStore.install();
        Uri photo = writePhoto("given.jpg", Color.rgb(200, 40, 40));
        Intent intent = Router.getInstance().build("editor").getIntent(RuntimeEnvironment.getApplication());
        intent.setData(photo);
        final EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();

        editor.findViewById(com.spring.makeup.R.id.editor_save).performClick();
        final ShadowActivity shadow = shadowOf(editor);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        String path = share.intent.getStringExtra(ShareActivity.KEY_SHARE_IMAGE_PATH);
        assertTrue(path, path.contains("DCIM"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertEquals(60, saved.getWidth());
        assertEquals(java.util.Arrays.asList(path), albumPaths());

        Intent answer = new Intent().putExtra(ShareActivity.KEY_RETURN_TYPE, ShareActivity.RETURN_TYPE_HOME);
        shadow.receiveResult(share.intent, Activity.RESULT_OK, answer);
        assertTrue(editor.isFinishing());
        assertEquals(ShareActivity.RETURN_TYPE_HOME,
                shadow.getResultIntent().getIntExtra(ShareActivity.KEY_RETURN_TYPE, 0));
    }

    @Test
    public void anUnreadablePhotoToastsAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        intent.setData(Uri.fromFile(new File("/nowhere/missing.jpg")));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(com.spring.makeup.R.string.invalid_file), ShadowToast.getTextOfLatestToast());
    }
}
