/*
 * Resizes the preview view through its layout params. A layout-change listener on that same view
 * tells the registered size listeners when its width or height actually changes. Listeners are
 * one-shot: each is dropped as it is notified, so a caller has to register before each setRatio
 * whose result it waits for.
 */
package com.spring.makeup.camera;

import android.view.View;
import android.view.ViewGroup;

import com.spring.filter.FilterSurface;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes the camera preview: the full screen for the 16:9 (HD) collages, otherwise a 3:4 area at
 * the top. Listeners hear once when the preview has taken its new size.
 */
public class PreviewLayoutManager {
    private final View mPreview;
    private final List<FilterSurface.onSizeChangedListener> mListeners = new ArrayList<>();

    public PreviewLayoutManager(View preview) {
        mPreview = preview;
        mPreview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A layout pass that only moves the view leaves the listeners registered and
                // waiting.
                if (bottom - top != oldBottom - oldTop || right - left != oldRight - oldLeft) {
                    // The list is copied and cleared before the calls, so a listener that
                    // registers again inside its callback is kept for the next change instead of
                    // being called now.
                    List<FilterSurface.onSizeChangedListener> listeners = new ArrayList<>(mListeners);
                    mListeners.clear();
                    for (FilterSurface.onSizeChangedListener listener : listeners) {
                        listener.onSizeChanged();
                    }
                }
            }
        });
    }

    public void addonSizeChangeListener(FilterSurface.onSizeChangedListener listener) {
        mListeners.add(listener);
    }

    public void setRatio(boolean hd) {
        ViewGroup.LayoutParams params = mPreview.getLayoutParams();
        if (hd) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            int width = mPreview.getResources().getDisplayMetrics().widthPixels;
            // The preview is 3:4 at screen width; for example, a 1080 px wide screen gives 1080 *
            // 4 / 3 = 1440 px, and the integer division truncates.
            params.height = width * 4 / 3;
        }
        mPreview.setLayoutParams(params);
    }
}
