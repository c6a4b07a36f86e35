package com.spring.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cam001.util.BitmapUtil;

import java.util.List;

/**
 * One collage layout read from a {@link Template}: its cells, aspect ratio (width over height),
 * lock type (1 = share to unlock), thumbnail, the images a cell shows over the preview, and the
 * drawing of photos into the cells.
 */
public class Collage {
    private static final int THUMB_SIZE = 120;
    private static final int THUMB_GAP = 6;

    /** The template folder, e.g. "collage/1_1_1_1". */
    public String mRoot;
    private final Template mTemplate;
    private int mLockType;
    private Bitmap[] mEmojis;

    public Collage(Template template) {
        mTemplate = template;
        mRoot = template.mName;
        mLockType = template.mLockType;
        mEmojis = new Bitmap[template.mCells.size()];
    }

    public String getPath() {
        return mRoot;
    }

    /** The folder name, e.g. "1_1_2_1". */
    public String getName() {
        return mRoot.substring(mRoot.lastIndexOf('/') + 1);
    }

    public int getLockType() {
        return mLockType;
    }

    void setLockType(int lockType) {
        mLockType = lockType;
    }

    public int getCellsCount() {
        return mTemplate.mCells.size();
    }

    public double getAspectRatio() {
        return mTemplate.mAspectRatio;
    }

    /** Width over height of one cell, the ratio a photo for it is taken in. */
    public double getAspectRatio(int cell) {
        RectF r = mTemplate.mCells.get(cell);
        return r.width() * mTemplate.mAspectRatio / r.height();
    }

    /**
     * The layout drawn small: every cell grey, the given cell (if any, -1 for none) dark.
     */
    public Bitmap createCellThumb(int cell) {
        int w = THUMB_SIZE;
        int h = THUMB_SIZE;
        if (mTemplate.mAspectRatio >= 1) {
            h = (int) Math.round(THUMB_SIZE / mTemplate.mAspectRatio);
        } else {
            w = (int) Math.round(THUMB_SIZE * mTemplate.mAspectRatio);
        }
        Bitmap thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        for (int i = 0; i < getCellsCount(); i++) {
            paint.setColor(i == cell ? Color.DKGRAY : Color.LTGRAY);
            RectF r = mTemplate.mCells.get(i);
            canvas.drawRect(r.left * w + THUMB_GAP / 2f, r.top * h + THUMB_GAP / 2f,
                    r.right * w - THUMB_GAP / 2f, r.bottom * h - THUMB_GAP / 2f, paint);
        }
        return thumb;
    }

    /** Drops the emoji images read so far, so the next request reads them again. */
    public void resetEmojis() {
        mEmojis = new Bitmap[getCellsCount()];
    }

    /** The emoji shown over the preview while the cell is taken, or null when it has none. */
    public Bitmap createCellEmoji(int cell) {
        if (mEmojis[cell] == null) {
            mEmojis[cell] = mTemplate.loadBitmap(mTemplate.mEmojis.get(cell));
        }
        return mEmojis[cell];
    }

    /** The frame drawn over the cell's preview, or null when it has none. */
    public Bitmap createCellCover(int cell) {
        return mTemplate.loadBitmap(mTemplate.mCovers.get(cell));
    }

    /**
     * Draws the photos (files, one per cell in cell order) centre-cropped into their cells of a
     * white image of the given width and the layout's ratio. A photo that cannot be read leaves
     * its cell white.
     */
    public Bitmap createCollage(List<String> photos, int width) {
        int height = (int) Math.round(width / mTemplate.mAspectRatio);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < getCellsCount() && i < photos.size(); i++) {
            RectF r = mTemplate.mCells.get(i);
            Rect dst = new Rect(Math.round(r.left * width), Math.round(r.top * height),
                    Math.round(r.right * width), Math.round(r.bottom * height));
            Bitmap photo = BitmapUtil.getBitmap(photos.get(i), dst.width(), dst.height());
            if (photo == null) {
                continue;
            }
            // centre crop: the largest part of the photo with the cell's ratio
            float scale = Math.min(photo.getWidth() / (float) dst.width(),
                    photo.getHeight() / (float) dst.height());
            int cw = Math.round(dst.width() * scale);
            int ch = Math.round(dst.height() * scale);
            int left = (photo.getWidth() - cw) / 2;
            int top = (photo.getHeight() - ch) / 2;
            canvas.drawBitmap(photo, new Rect(left, top, left + cw, top + ch), dst, paint);
            photo.recycle();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Collage && mRoot.equals(((Collage) o).mRoot);
    }

    @Override
    public int hashCode() {
        return mRoot.hashCode();
    }
}
