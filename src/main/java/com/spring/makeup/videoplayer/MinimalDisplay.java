package com.spring.makeup.videoplayer;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface an MPlayer draws on: follows the SurfaceView's surface and hands it to the player
 * when it is created, and takes it back when it is destroyed.
 */
public class MinimalDisplay implements SurfaceHolder.Callback {
    private final SurfaceView mSurfaceView;
    private MPlayer mPlayer;
    private boolean mSurfaceReady;

    public MinimalDisplay(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        mSurfaceReady = holder.getSurface() != null && holder.getSurface().isValid();
    }

    void attach(MPlayer player) {
        mPlayer = player;
    }

    SurfaceHolder getHolder() {
        return mSurfaceView.getHolder();
    }

    boolean isSurfaceReady() {
        return mSurfaceReady;
    }

    void release() {
        mSurfaceView.getHolder().removeCallback(this);
        mPlayer = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mPlayer != null) {
            mPlayer.onSurfaceChanged(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mPlayer != null) {
            mPlayer.onSurfaceChanged(null);
        }
    }
}
