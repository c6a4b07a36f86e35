// Stand-in for the maker's ad SDK, which cannot serve ads here: it keeps the per-slot on/off
// switches the app hands it; every ad request answers "no ad" (a rewarded video answers
// "watched to the end").
package com.ufotosoft.ad;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AdSdk {
    private static final String TAG = "AdSdk";
    private static AdSdk sInstance;

    private final Set<Integer> mOffSlots = new HashSet<>();

    public static synchronized AdSdk getInstance() {
        if (sInstance == null) {
            sInstance = new AdSdk();
        }
        return sInstance;
    }

    public void init(Context context, boolean debug) {
        Log.i(TAG, "init debug=" + debug);
    }

    public synchronized boolean isAdOff(int slot) {
        return mOffSlots.contains(slot);
    }

    public synchronized void setAdOff(int slot, boolean off) {
        if (off) {
            mOffSlots.add(slot);
        } else {
            mOffSlots.remove(slot);
        }
    }
}
