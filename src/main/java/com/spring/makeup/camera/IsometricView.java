package com.spring.makeup.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over the preview that shows the selected collage cell: its cover (the frame around the
 * cell) and its emoji, both drawn into the centred area of the cell's aspect ratio.
 */
public class IsometricView extends View {
    private Bitmap mEmoji;
    private Bitmap mCover;
    private float mRatio = 0.75f;

    public IsometricView(Context context) {
        super(context);
    }

    public IsometricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmoji(Bitmap emoji) {
        mEmoji = emoji;
        invalidate();
    }

    public void setCover(Bitmap cover) {
        mCover = cover;
        invalidate();
    }

    /**
     * Starts showing the cell with the given width/height ratio.
     */
    public void start(float ratio) {
        if (ratio > 0) {
            mRatio = ratio;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = getCellRect();
        if (mCover != null) {
            canvas.drawBitmap(mCover, null, area, null);
        }
        if (mEmoji != null) {
            canvas.drawBitmap(mEmoji, null, area, null);
        }
    }

    private RectF getCellRect() {
        float w = getWidth();
        float h = getHeight();
        float cellW = w;
        float cellH = w / mRatio;
        if (cellH > h) {
            cellH = h;
            cellW = h * mRatio;
        }
        return new RectF((w - cellW) / 2, (h - cellH) / 2, (w + cellW) / 2, (h + cellH) / 2);
    }
}
