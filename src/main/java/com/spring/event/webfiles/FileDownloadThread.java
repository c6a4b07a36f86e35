package com.spring.event.webfiles;

import android.content.Context;
import android.util.Log;

import com.spring.event.eventlist.GetEventListThread;

/**
 * Fetches the event list ahead of time, so the events screen opens from the cache.
 */
public class FileDownloadThread extends GetEventListThread {
    private static final String TAG = "FileDownloadThread";

    public FileDownloadThread(Context context) {
        super(context);
    }

    @Override
    public void updateSucceed() {
        Log.d(TAG, "event list cached");
    }

    @Override
    public void updateFailed() {
        Log.d(TAG, "event list not cached");
    }
}
