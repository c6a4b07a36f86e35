package com.spring.collage;

import android.content.Context;

import com.spring.makeup.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage layouts the app offers: the templates shipped in the assets, in the order of
 * R.array.collage_order, then the collage packs downloaded to files/collage (kept hidden, so read
 * through {@link TemplateEncrypt}). A template that cannot be read is left out. Listeners hear
 * when the list changes.
 */
public class CollageFactory {
    public static final String ASSET_DIR = "collage";

    public interface CollageFactoryRefreshListener {
        void onCollageFactoryRefresh();
    }

    private static CollageFactory sInstance;

    private final List<Collage> mCollages = new ArrayList<Collage>();
    private final List<CollageFactoryRefreshListener> mListeners =
            new ArrayList<CollageFactoryRefreshListener>();

    private final Context mContext;

    /** One factory per application. */
    public static synchronized CollageFactory getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new CollageFactory(context.getApplicationContext());
        }
        return sInstance;
    }

    private CollageFactory(Context context) {
        mContext = context;
        for (String name : context.getResources().getStringArray(R.array.collage_order)) {
            add(new Template(context, ASSET_DIR + "/" + name));
        }
        File dir = new File(context.getFilesDir(), ASSET_DIR);
        String[] downloaded = dir.list();
        if (downloaded != null) {
            Arrays.sort(downloaded);
            for (String name : downloaded) {
                add(new TemplateEncrypt(context, new File(dir, name).getAbsolutePath()));
            }
        }
    }

    private void add(Template template) {
        if (template.load()) {
            mCollages.add(new Collage(template));
        }
    }

    public List<Collage> getCollages() {
        return mCollages;
    }

    /**
     * The position of the collage in the list; throws IllegalArgumentException when it is not in it.
     */
    public int getCollageIndex(Collage collage) {
        int index = mCollages.indexOf(collage);
        if (index < 0) {
            throw new IllegalArgumentException("unknown collage " + collage);
        }
        return index;
    }

    public void addRefreshListener(CollageFactoryRefreshListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Frees the collages locked behind a share (lock type 1) and tells the listeners.
     */
    public void openFacebookLock() {
        for (Collage collage : mCollages) {
            if (collage.getLockType() == 1) {
                collage.setLockType(0);
            }
        }
        for (CollageFactoryRefreshListener listener : new ArrayList<CollageFactoryRefreshListener>(mListeners)) {
            listener.onCollageFactoryRefresh();
        }
    }
}
