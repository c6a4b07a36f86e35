// Stand-in for the maker's crop screens (routes "image_fixed_crop", "guideline_fixed_crop",
// "guideline_fixed_crop_blur" and the action "com_ufotosoft_action_guideline_fixed_crop"): takes
// the photo in the intent data, or lets the user pick one, cuts the centre of it to the asked
// aspect ratio (extras aspectRatioX/aspectRatioY), scales it down to maxWidth/maxHeight, saves it
// as compressFormat ("jpg" or "png") at the given quality and returns its path under
// "crop_bitmap_key" with RESULT_OK.
package com.ufotosoft.editor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {
    public static final String KEY_RESULT_PATH = "crop_bitmap_key";
    private static final String TAG = "CropActivity";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null) {
            cropAndReturn(data);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            cropAndReturn(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void cropAndReturn(Uri uri) {
        String path = null;
        try {
            path = crop(uri);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot crop " + uri, e);
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT_PATH, path));
        }
        finish();
    }

    private String crop(Uri uri) throws IOException {
        Bitmap source;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            source = BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        if (source == null) {
            return null;
        }
        Intent intent = getIntent();
        int ratioX = intent.getIntExtra("aspectRatioX", 0);
        int ratioY = intent.getIntExtra("aspectRatioY", 0);
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            // The largest centred part of the photo with the asked shape.
            if ((long) width * ratioY > (long) height * ratioX) {
                width = height * ratioX / ratioY;
            } else {
                height = width * ratioY / ratioX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        int maxWidth = intent.getIntExtra("maxWidth", 0);
        int maxHeight = intent.getIntExtra("maxHeight", 0);
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / height);
        }
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        boolean png = "png".equalsIgnoreCase(intent.getStringExtra("compressFormat"));
        int quality = intent.getIntExtra("quality", 90);
        File dir = new File(getFilesDir(), "crop");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File out = new File(dir, "crop_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        OutputStream os = new FileOutputStream(out);
        try {
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            os.close();
        }
        return out.getAbsolutePath();
    }
}
