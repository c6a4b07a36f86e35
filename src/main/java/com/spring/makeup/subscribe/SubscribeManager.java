/*
 * Keeps the app's subscription state in one shared instance backed by stored preferences.
 * putPurChase saves a purchase; it is called after a successful purchase and from sync, which
 * picks a purchased subscription out of a billing inventory. isSubscribe reads the stored purchase
 * once and then answers from memory. A day stamp in a private preferences file, compared with
 * today, tells callers whether a sync is due. getBase64EncodedPublicKey reads the billing key from
 * an encrypted asset, decrypting it in memory.
 */
package com.spring.makeup.subscribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import com.spring.makeup.AppConfig;
import com.spring.util.CipherUtil;
import com.spring.util.CommonUtil;
import com.spring.util.SharedPreferencesUtil;
import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;
import com.ufotosoft.common.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SubscribeManager {

    /**
     * volatile so that an instance set by one thread is seen by others.
     */
    private static volatile SubscribeManager _instance;

    /**
     * Cached answer for isSubscribe; needUpdate makes the first call load it from storage, and
     * putPurChase keeps it current afterward.
     */
    private boolean isSubscribe = false;
    private boolean needUpdate = true;

    private static final String SP_SUBSCRIBE = "sp_subscribe";
    private static final String PURCHASE_KEY = "purchase_key";
    private static final String SYNC_TIME = "sync_time";

    /**
     * Day-precision pattern, so sync stamps compare equal for a whole calendar day.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");


    public static SubscribeManager getInstance() {
        if (_instance == null) {
            synchronized (SubscribeManager.class) {
                _instance = new SubscribeManager();
            }
        }
        return _instance;
    }


    public boolean isSubscribe() {
        return isSubscribe(AppConfig.getInstance().appContext);
    }

    public boolean isSubscribe(Context ct) {
        LogUtils.d("SubscribeManager", "needUpdate=" + needUpdate);
        // Storage is read only on the first call; later calls return the cached value.
        if (needUpdate) {
            isSubscribe = hasPurchase(ct);
            needUpdate = false;
        }

        return isSubscribe;
    }

    private boolean hasPurchase(Context ct) {
        // A null result counts as not subscribed.
        Purchase purchase = SharedPreferencesUtil.getObject(ct, PURCHASE_KEY, Purchase.class);
        LogUtils.d("SubscribeManager", "purchase=" + purchase);
        return purchase != null && purchase.hasPurchased();
    }


    public void putPurChase(Context ct, Purchase p) {
        // Stores the purchase, which may be null, and then mirrors its state into the cache so
        // isSubscribe agrees without reading storage again.
        SharedPreferencesUtil.putObject(ct, PURCHASE_KEY, p);

        if (p != null && p.hasPurchased()) {
            isSubscribe = true;
        } else {
            isSubscribe = false;
        }
    }

    public void sync(Inventory inventory) {
        LogUtils.d("SubscribeManager", "start sync");
        Purchase p = null;
        // A null inventory leaves the stored state untouched.
        if (inventory != null) {
            List<Purchase> purchases = inventory.getAllPurchases();
            // When several purchases match, the last in list order wins; with no match p stays
            // null, which is stored, so isSubscribe becomes false.
            for (Purchase purchase : purchases) {
                if (purchase != null) {
                    // Accepts the three SKUs sold on the subscribe screen plus "1000d", and only
                    // when they are purchased.
                    if ((purchase.getSku().equals("1000d")
                            || purchase.getSku().equals(SubscribeActivity.SKU_1)
                            || purchase.getSku().equals(SubscribeActivity.SKU_2)
                            || purchase.getSku().equals(SubscribeActivity.SKU_3))
                            && purchase.hasPurchased()) {
                        p = purchase;
                    }
                }
            }

            LogUtils.d("SubscribeManager", "p not null");
            getInstance().putPurChase(AppConfig.getInstance().appContext, p);
        }
    }

    public boolean isNeedUpdate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SUBSCRIBE, Context.MODE_PRIVATE);
        String syncTime = sharedPreferences.getString(SYNC_TIME, "");
        // Any stored day other than today, or no stored day, means an update is due, until
        // saveSyncTime runs on the current day.
        return !syncTime.equals(getCurrentTime());
    }

    public void saveSyncTime(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SP_SUBSCRIBE, Context.MODE_PRIVATE).edit();
        edit.putString(SYNC_TIME, getCurrentTime());
        // The compat helper applies the edit without blocking on the write.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
    }


    public static String getCurrentTime() {
        return format.format(new Date());
    }

    /**
     * Returns null when reading throws; otherwise returns the whole decrypted text.
     */
    public String getBase64EncodedPublicKey(Context ct) {
        //编码用 base64
        InputStream assetsStream = null;
        InputStreamReader reader = null;
        String string = null;
        try {

            assetsStream = openFileInputStream(ct, "a");
            reader = new InputStreamReader(assetsStream);

            char[] buffer = new char[512];
            int readCount = 0;

            StringBuilder stringBuilder = new StringBuilder();
            // Reads 512-char chunks until the reader reports the end of the stream.
            while ((readCount = reader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, readCount);
            }
            string = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeSilently(reader);
            CommonUtil.closeSilently(assetsStream);
        }

        return string;
    }

    /**
     * An absolute path that opens is returned as a plain file stream without decryption. Any other
     * path, or an absolute path that fails to open, is read from assets and decrypted into memory.
     * Closing the byte buffer and the asset stream before returning does no harm, because a new
     * stream over the copied bytes is returned.
     */
    private InputStream openFileInputStream(Context ct, String path) {
        InputStream assetsStream = null;

        CipherUtil cipherUtil = new CipherUtil();
        ByteArrayOutputStream bo = null;

        if (path.startsWith("/")) {
            try {
                return new FileInputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        try {
            assetsStream = ct.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        bo = new ByteArrayOutputStream();
        try {
            cipherUtil.decrypt(assetsStream, bo, "ASSET_CIPHER_PASSWORD");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        CommonUtil.closeSilently(bo);
        CommonUtil.closeSilently(assetsStream);
        return new ByteArrayInputStream(bo.toByteArray());
    }
}
