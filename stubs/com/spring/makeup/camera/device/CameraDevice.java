// Stand-in for the camera hardware (android.hardware.Camera in the product): a camera of the asked
// facing whose preview is a plain solid-colour frame of its preview size, whose focus succeeds at
// once and whose capture gives that frame as a JPEG. The colour tells the facing apart and is
// lighter with the flash on. Callbacks arrive on the main thread, as the hardware's do.
package com.spring.makeup.camera.device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class CameraDevice {
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;

    public interface PreviewCallback {
        void onPreviewFrame(Bitmap frame);
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] jpeg);
    }

    private final int mFacing;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mFlashMode = "off";
    private boolean mPreviewing = false;
    private boolean mReleased = false;

    private CameraDevice(int facing) {
        mFacing = facing;
    }

    public static CameraDevice open(int facing) {
        return new CameraDevice(facing);
    }

    public void setFlashMode(String mode) {
        mFlashMode = mode;
    }

    public void startPreview(final PreviewCallback callback) {
        if (mReleased) {
            return;
        }
        mPreviewing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPreviewing && callback != null) {
                    callback.onPreviewFrame(createFrame());
                }
            }
        });
    }

    public void stopPreview() {
        mPreviewing = false;
    }

    public void autoFocus(final Runnable onFocused) {
        mHandler.post(onFocused);
    }

    public void takePicture(final PictureCallback callback) {
        if (mReleased) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased) {
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                createFrame().compress(Bitmap.CompressFormat.JPEG, 90, out);
                callback.onPictureTaken(out.toByteArray());
            }
        });
    }

    public void release() {
        mReleased = true;
        mPreviewing = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private Bitmap createFrame() {
        Bitmap frame = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
        boolean flash = "on".equals(mFlashMode);
        int color;
        if (mFacing == CameraInfo.CAMERA_FACING_FRONT) {
            color = flash ? Color.rgb(250, 220, 200) : Color.rgb(200, 150, 120);
        } else {
            color = flash ? Color.rgb(170, 190, 230) : Color.rgb(90, 110, 150);
        }
        frame.eraseColor(color);
        return frame;
    }
}
