/*
 * Adds horizontal fling detection to the touch control view and reports it to a listener. A fling
 * faster than FLING_VELOCITY to the right sends -1 and one to the left sends 1; vertical or slower
 * flings send nothing.
 */
package com.spring.makeup.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.spring.makeup.camera.TouchControlView;

public class TouchEditorControlView extends TouchControlView {

	private TouchEditorControlListener mTouchEditorControlListener = null;
	
	public TouchEditorControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TouchEditorControlView(Context context) {
		super(context);
	}

	/**
	 * Set listener.
	 */
	public void setTouchEditorControlListener(TouchEditorControlListener touchEditorControlListener) {
		mTouchEditorControlListener = touchEditorControlListener;
	}
	
	public interface TouchEditorControlListener {
		public void onChangeFilter(int flag);
	};

	/**
	 * Returns false only when no listener is set. With a listener, every fling is reported as
	 * handled, even a vertical or slow one that triggers no change.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean isFling = true;
		if (mTouchEditorControlListener == null) {
			isFling = false;
		} else {
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				// Horizontal
				if (velocityX > FLING_VELOCITY) {
					// Right fling.
					mTouchEditorControlListener.onChangeFilter(-1);
				} else if (velocityX < -FLING_VELOCITY) {
					// Left fling.
					mTouchEditorControlListener.onChangeFilter(1);
				}
			}
		}
		return isFling;
	}
}
