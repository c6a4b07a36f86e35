/*
 * Tells one listener, before normal dispatch, whether a finger is on the pager: down and move send
 * true, up and every other action send false. The event is always passed on to ViewPager
 * afterwards, so paging itself is unchanged and the listener gets no way to consume the touch.
 */
package com.spring.gallery.imgbrowse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {
    private IDisPatchListener mListener;

    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchViewPager(Context context) {
        super(context);
    }

    public void setDispatchListener(IDisPatchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != mListener) {
            // getAction is compared whole, so a second finger's pointer down or up, which carries
            // index bits, and a cancel all fall to default and send false.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mListener.dispatch(true);
                    break;
                case MotionEvent.ACTION_UP:
                    mListener.dispatch(false);
                    break;
                default:
                    mListener.dispatch(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface IDisPatchListener {
        void dispatch(boolean intercept);
    }
}
