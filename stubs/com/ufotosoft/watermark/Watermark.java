// Stands in for the maker's watermark library: one watermark, with the thumbnail the picker shows
// and the image laid over a saved photo (0: no image, the "none" entry).
package com.ufotosoft.watermark;

public class Watermark {
    public int mThumbResId;
    public int mImageResId;

    public Watermark(int thumbResId, int imageResId) {
        mThumbResId = thumbResId;
        mImageResId = imageResId;
    }

    /**
     * Two watermarks are the same when they show the same resources, so an entry is found again
     * in a newly built list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Watermark)) {
            return false;
        }
        Watermark other = (Watermark) o;
        return mThumbResId == other.mThumbResId && mImageResId == other.mImageResId;
    }

    @Override
    public int hashCode() {
        return 31 * mThumbResId + mImageResId;
    }
}
