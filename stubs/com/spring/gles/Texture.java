// Stand-in for the GL texture of the renderer: there is no GL here, so it keeps the bitmap it was
// loaded with and answers its size.
package com.spring.gles;

import android.graphics.Bitmap;

public class Texture {
    private Bitmap mBitmap;

    public void load(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }
}
