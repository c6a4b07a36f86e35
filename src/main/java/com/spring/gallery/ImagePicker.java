/*
 * Starts the gallery screen and passes its result back. A builder collects the pick type, folder
 * choice, row count and extra items. exec checks that the activity is alive, registers the builder
 * with the default EventBus, and starts GalleryActivity with a MetaData extra. The first posted
 * photo or photo list goes to the callback, and then the builder unregisters.
 */
package com.spring.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagePicker {

    /**
     * generateIntent maps single and multi to their Property option codes; any other value maps to
     * MULTIBTM.
     */
    public static enum Type {
        single,   //单一类型
        multi,
        multibtm,
    }

    public interface ImagePickerCallBack {
        public void onPhotoAttached(GalleryUtil.PhotoInfo info);
        public void onPhotosAttached(List<GalleryUtil.PhotoInfo> elist);
    }

    /**
     * Created eagerly when the class loads; ImagePicker itself declares no instance fields.
     */
    private static ImagePicker mInstance = new ImagePicker();
    public static ImagePicker getInstance() {
        return mInstance;
    }

    public static ImagePickerBuilder build(Type type) {
        return new ImagePickerBuilder(type);
    }

    /**
     * Defaults when no setter runs: a null extra-item list, a null folder name, folder index 0 and
     * four items per row.
     */
    public static class ImagePickerBuilder {
        ArrayList<ExtraItemData> extraItems = null;
        Type pickType = Type.single;
        String folderName = null;
        int folderIndex;
        int rowNumber = 4;      //单排列数目
        ImagePickerCallBack callBack = null;

        public ImagePickerBuilder(Type type) {
            pickType = type;
        }

        private ImagePickerBuilder defaultFolder(String folderName) {
            this.folderName = folderName;
            return this;
        }

        private ImagePickerBuilder defaultFolder(int index) {
            this.folderIndex = index;
            return this;
        }

        private ImagePickerBuilder rowNumb(int number) {
            this.rowNumber = number;
            return this;
        }

        /**
         * Null items are skipped, and the list is created on first use, so extraItems stays null
         * until something is added.
         */
        private ImagePickerBuilder insertItem(ExtraItemData item) {
            if (item != null) {
                if (extraItems == null) {
                    extraItems = new ArrayList<>();
                }
                extraItems.add(item);
            }
            return this;
        }

        private ImagePickerBuilder insertItems(List<ExtraItemData> items) {
            if (items != null && !items.isEmpty()) {
                if (extraItems == null) {
                    extraItems = new ArrayList<>();
                }
                extraItems.addAll(items);
            }
            return this;
        }

        /**
         * Returns false without registering when the activity is null or no longer alive; API 17
         * and up checks isDestroyed, older versions only isFinishing. The callback is stored
         * before registering and starting the activity.
         */
        @SuppressLint("NewApi")
        public boolean exec(Activity activity, ImagePickerCallBack callBack) {
            if (activity != null) {
                boolean isactive;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isactive = !activity.isDestroyed();
                } else {
                    isactive = !activity.isFinishing();
                }

                if (isactive) {
                    this.callBack = callBack;
                    regeistEventBus();
                    activity.startActivity(generateIntent(activity));
                    return true;
                }
            }
            return false;
        }


        private Intent generateIntent(Activity activity) {
            Intent intent = new Intent(activity, GalleryActivity.class);
            int galleryType;
            if (pickType == Type.single) galleryType = Property.TYPE_GALLERY_OPTION_SINGLE;
            else if (pickType == Type.multi) galleryType = Property.TYPE_GALLERY_OPTION_MULTI;
            else galleryType = Property.TYPE_GALLERY_OPTION_MULTIBTM;

            MetaData metaData = new MetaData(extraItems, galleryType, folderName, folderIndex, rowNumber);
            intent.putExtra(Property.KEY_METADATA, metaData);
            return intent;
        }

        private void unregeistEventBus() {
            EventBus.getDefault().unregister(this);
        }

        private void regeistEventBus() {
            EventBus.getDefault().register(this);
        }


        /**
         * Delivered on the main thread in posting order. Either handler unregisters the builder,
         * so only the first result of either kind reaches the callback, and a null callback still
         * unregisters.
         */
        @Subscribe(threadMode=ThreadMode.MAIN_ORDERED)
        public void onPhotoAttached(GalleryUtil.PhotoInfo info) {
            if (callBack != null) {
                callBack.onPhotoAttached(info);
            }
            unregeistEventBus();
        }

        @Subscribe(threadMode=ThreadMode.MAIN_ORDERED)
        public void onPhotosAttached(List<GalleryUtil.PhotoInfo> elist) {
            if (callBack != null) {
                callBack.onPhotosAttached(elist);
            }
            unregeistEventBus();
        }
    }
}
