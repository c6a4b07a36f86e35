package com.spring.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The device photos: MediaStore queries, grouping by day, deletion and thumbnail loading.
 */
public class GalleryUtil {
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
    };

    private static GalleryUtil mInstance = null;

    private Context mContext = null;

    /**
     * One photo of the MediaStore; _data is its file path. Also the EventBus event of a single
     * pick (see ImagePicker).
     */
    public static class PhotoInfo {
        public long _id;
        public String _data;
        /** Time taken in ms; the time added when the photo has none. */
        public long dateTaken;

        @Override
        public boolean equals(Object o) {
            return o instanceof PhotoInfo && TextUtils.equals(_data, ((PhotoInfo) o)._data);
        }

        @Override
        public int hashCode() {
            return _data == null ? 0 : _data.hashCode();
        }
    }

    /**
     * The photos of one day, newest first, under the day's name.
     */
    public static class PhotoDateInfo {
        public String dateName;
        public List<PhotoInfo> photos = new ArrayList<>();
    }

    private GalleryUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The one instance, working with the application context of the latest caller.
     */
    public static synchronized GalleryUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GalleryUtil(context);
        } else {
            mInstance.mContext = context.getApplicationContext();
        }
        return mInstance;
    }

    /**
     * All photos of the MediaStore, newest first. A folder name keeps only the photos whose path
     * has that folder. No provider or no permission gives an empty list.
     */
    public List<PhotoInfo> queryPhotos(String folderName) {
        List<PhotoInfo> list = new ArrayList<>();
        String selection = null;
        String[] args = null;
        if (!TextUtils.isEmpty(folderName)) {
            selection = MediaStore.Images.Media.DATA + " LIKE ?";
            args = new String[]{"%/" + folderName + "/%"};
        }
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, selection, args, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                PhotoInfo info = new PhotoInfo();
                info._id = cursor.getLong(0);
                info._data = cursor.getString(1);
                info.dateTaken = cursor.getLong(2);
                if (info.dateTaken <= 0) {
                    info.dateTaken = cursor.getLong(3) * 1000;
                }
                if (!TextUtils.isEmpty(info._data) && new File(info._data).exists()) {
                    list.add(info);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Groups a newest-first list into days, newest day first.
     */
    public static List<PhotoDateInfo> groupByDate(List<PhotoInfo> photos) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<PhotoDateInfo> dates = new ArrayList<>();
        PhotoDateInfo current = null;
        for (PhotoInfo info : photos) {
            String name = format.format(new Date(info.dateTaken));
            if (current == null || !current.dateName.equals(name)) {
                current = new PhotoDateInfo();
                current.dateName = name;
                dates.add(current);
            }
            current.photos.add(info);
        }
        return dates;
    }

    /**
     * Deletes the files and their MediaStore rows; returns the paths really deleted.
     */
    public List<String> deletePhotos(List<String> paths) {
        List<String> deleted = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        for (String path : paths) {
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                continue;
            }
            try {
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{path});
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleted.add(path);
        }
        return deleted;
    }

    /**
     * Shows the photo at path in target, centre-cropped; bmp, if any, is shown until it loads.
     */
    public void loadBitmap(String path, ImageView target, Bitmap bmp) {
        if (TextUtils.isEmpty(path) || target == null) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (bmp != null) {
            options = options.placeholder(new BitmapDrawable(target.getResources(), bmp));
        }
        Glide.with(mContext).load(Uri.fromFile(new File(path))).apply(options).into(target);
    }
}
