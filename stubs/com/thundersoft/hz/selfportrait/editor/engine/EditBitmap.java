// Small working replacement for the maker's native EditBitmap face detection: it finds faces with
// the platform's android.media.FaceDetector on an RGB_565 copy of the bitmap.
package com.thundersoft.hz.selfportrait.editor.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.thundersoft.hz.selfportrait.detect.FaceInfo;

public class EditBitmap {
    private static final int MAX_FACES = 8;

    private Bitmap mBitmap;

    public EditBitmap(Bitmap bitmap) {
        // FaceDetector needs an even width and RGB_565 pixels.
        int width = bitmap.getWidth() & ~1;
        Bitmap cropped = width == bitmap.getWidth() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight());
        mBitmap = cropped.copy(Bitmap.Config.RGB_565, false);
        if (cropped != bitmap) {
            cropped.recycle();
        }
    }

    /**
     * The faces found, largest eye distance first as the detector gives them; empty when none.
     */
    public FaceInfo[] getFaces() {
        if (mBitmap == null || mBitmap.getWidth() < 2) {
            return new FaceInfo[0];
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(mBitmap.getWidth(), mBitmap.getHeight(), MAX_FACES)
                .findFaces(mBitmap, faces);
        FaceInfo[] result = new FaceInfo[count];
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            FaceDetector.Face face = faces[i];
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            FaceInfo info = new FaceInfo();
            info.eye1.set((int) (mid.x - eyes / 2), (int) mid.y);
            info.eye2.set((int) (mid.x + eyes / 2), (int) mid.y);
            info.face.set((int) (mid.x - eyes), (int) (mid.y - eyes),
                    (int) (mid.x + eyes), (int) (mid.y + eyes * 1.5f));
            result[i] = info;
        }
        return result;
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
