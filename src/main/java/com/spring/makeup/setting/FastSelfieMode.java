/*
 * Renders a captured camera frame through the current filter settings, writes it as a JPEG away
 * from the UI thread, and registers it with the media store. savePicture starts a worker thread
 * that calls filterSurfaceSave. That method queues the rendering onto the filter view's event
 * queue and blocks until the task has saved the file and reported its size. Subclasses supply
 * onPictureSaved, which runs on the UI thread, and onSaveFailed, which runs on the worker thread.
 */
package com.spring.makeup.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.spring.filter.FilterEngine;
import com.spring.filter.FilterView;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraActivity;
import com.spring.makeup.setting.feedback.OnPictureTokenInfo;
import com.spring.util.CameraUtil;
import com.spring.util.ExifUtil;
import com.spring.util.StorageUtil;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;

import java.io.File;
import java.util.List;

public abstract class FastSelfieMode {
	/**
	 * filterSurfaceSave casts this to CameraActivity, so the class only works when hosted by one.
	 */
	private Activity mActivity;
	private final String TAG = "FastSelfieMode";
	private FilterView mFilterView;

	private Handler mHandler;

	public FastSelfieMode(Activity activity, Handler handler, FilterView filterview) {
		this.mActivity = activity;
		this.mHandler = handler;
		mFilterView = filterview;
	}

	public void savePicture(final byte[] data, final float aspect) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// One timestamp both names the file and is stored as its date taken, so the two
				// agree.
				long dateTaken = System.currentTimeMillis();
				if(!StorageUtil.checkStorage()) {
					onSaveFailed();
					return;
				}
				String picName = CameraUtil.createJpegPath(dateTaken);
				Point point = filterSurfaceSave(data, picName, aspect);
				int orientation = ExifUtil.getOrientation(picName);
				// A zero size in either dimension counts as failure, including the untouched Point
				// left after an interrupted wait.
				if(point != null && point.x > 0 && point.y > 0) {
					int width = point.x;
					int height = point.y;
					// The pixel count is passed as the size argument; a 1080 by 1440 save gives
					// 1555200.
					int picSize = width * height;
					StorageUtil.insertImageToMediaStore(picName, dateTaken, orientation, picSize, null, mActivity.getContentResolver());
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(new File(picName));
					intent.setData(uri);
					mActivity.sendBroadcast(intent);

					// Records the saved path in the shared OnPictureTokenInfo instance before the
					// subclass is told.
					OnPictureTokenInfo.getInstance(mActivity.getApplicationContext()).setPictureTokenPath(picName);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onPictureSaved();
						}
					});
				} else {
					// Failure goes to the handler as message 4100 carrying the save_failed_tips
					// string id, then to the subclass on this worker thread.
					Message msg = mHandler.obtainMessage();
					msg.arg1 = R.string.save_failed_tips;
					msg.arg2 = 0;
					msg.what = 4100;
					mHandler.sendMessage(msg);
					onSaveFailed();

				}
			}
		}).start();

	}


	protected abstract void onPictureSaved();

	protected abstract void onSaveFailed();

	public Watermark getWaterMark() {
		int waterMarkIndex = AppConfig.getInstance().getWaterMarkIndex();
		List<Watermark> list = WatermarkFactory.createWatermarkList();
		// Index 0 means no watermark and returns null; any other index picks that entry from a
		// newly built list.
		return waterMarkIndex > 0 ? list.get(waterMarkIndex) : null;
	}
	
	private Point filterSurfaceSave(final byte[] data, final String picName, final float aspect) {
		// The rendering task runs on another thread, so the caller waits on this lock until the
		// task sets the flag.
		final Object lock = new Object();
		final boolean[] done = new boolean[1];
		final Point point = new Point();
		((CameraActivity)mActivity).mFilterView.mFilterView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// A fresh engine is built for each save and fed from the live FilterView's current
				// settings, with rotation and preview rotation fixed at 0 and mirroring taken from
				// isSaveMirror.
				FilterEngine filterEngine = new FilterEngine(mActivity.getApplicationContext());
				filterEngine.setBeauty(mFilterView.getBeauty());
				filterEngine.setImage(data);
				filterEngine.setRotaion(0, mFilterView.isSaveMirror());
				filterEngine.setFilter(mFilterView.getFilter(), ((CameraActivity)mActivity).getFilterRotateDegree());
				filterEngine.setPreviewRotate(0);
				filterEngine.setParticles(mFilterView.getParticles());
				filterEngine.setStrength(mFilterView.getStrength());
				filterEngine.setVignette(mFilterView.getVignette());
				filterEngine.setBlur(mFilterView.getBlur());
				filterEngine.setBrightness(mFilterView.getBrightness());
				filterEngine.setFaceRect(mFilterView.getFaceRect());
				// An aspect of exactly 0.75 is not passed on, so the engine keeps its own aspect
				// in that case.
				if (aspect != 0.75){
					filterEngine.setAspect(aspect);
				}
				Watermark watermark = null;
				if (AppConfig.getInstance().getWaterMarkIndex() > 0){
					watermark = getWaterMark();
				}
				filterEngine.setWaterMark(watermark);
				filterEngine.process();
				Point p = filterEngine.save(picName, null);
				// The size is copied field by field because the caller holds this same Point
				// object.
				point.x = p.x;
				point.y = p.y;
				filterEngine.recycle();
				synchronized (lock) {
					done[0] = true;
					lock.notify();
				}
			}
		});

		try {
			synchronized (lock) {
				// The save may be done before this thread gets here, so the flag is checked first.
				while (!done[0]) {
					lock.wait();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return point;
	}

}
