// Stand-in for the renderer's GL surface: shows the current picture as a plain image and runs
// queued events one after another on its own "GL" thread, as a GL surface does.
package com.spring.filter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FilterSurface extends ImageView {
    private HandlerThread mGlThread;
    private Handler mGlHandler;

    public interface onSizeChangedListener {
        void onSizeChanged();
    }

    public FilterSurface(Context context) {
        this(context, null);
    }

    public FilterSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public synchronized void queueEvent(Runnable event) {
        if (mGlThread == null) {
            mGlThread = new HandlerThread("FilterSurfaceGL");
            mGlThread.start();
            mGlHandler = new Handler(mGlThread.getLooper());
        }
        mGlHandler.post(event);
    }

    public synchronized void release() {
        if (mGlThread != null) {
            mGlThread.quitSafely();
            mGlThread = null;
            mGlHandler = null;
        }
    }
}
