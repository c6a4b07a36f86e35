/*
 * Wraps one MediaPlayer per source and drives it through four flags. mPreparing and mPrepared
 * track asynchronous preparation, mPlayWhenReady records that play() was asked for, and
 * mPausedByScreen records a pause caused by onPause. play() starts preparation at most once, and
 * onPrepared starts playback only when play was asked for and the screen is not paused. The
 * display is linked both ways: setDisplay attaches this player, and MinimalDisplay calls
 * onSurfaceChanged as its surface comes and goes. This way the surface is set whichever of source
 * and surface arrives first.
 */
package com.spring.makeup.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

/**
 * Plays one looping video (a file path, an android.resource:// or content:// Uri, or a URL) with
 * MediaPlayer on a MinimalDisplay. play() may be called before the video is prepared or the
 * surface exists; playback starts as soon as it can. onPause/onResume follow the screen.
 */
public class MPlayer implements MediaPlayer.OnPreparedListener {
    private final Context mContext;
    private MinimalDisplay mDisplay;
    private MediaPlayer mMediaPlayer;
    private String mSource;
    private boolean mPrepared;
    private boolean mPreparing;
    private boolean mPlayWhenReady;
    private boolean mPausedByScreen;

    public MPlayer(Context context) {
        // Only the application context is kept, so the player holds no reference to the context
        // passed in.
        mContext = context.getApplicationContext();
    }

    public void setDisplay(MinimalDisplay display) {
        mDisplay = display;
        display.attach(this);
        // The surface may already exist, in which case no surfaceCreated callback will come to
        // hand it over.
        if (mMediaPlayer != null && display.isSurfaceReady()) {
            mMediaPlayer.setDisplay(display.getHolder());
        }
    }

    /**
     * Loads the video; an empty source keeps none (play() then has nothing to play), an unreadable
     * one is refused.
     */
    public void setSource(String source) throws MPlayerException {
        // The old player is released and every flag reset first. An empty or failing source
        // therefore leaves no player, and play() then throws "no video source".
        releasePlayer();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            Uri uri = Uri.parse(source);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(source));
            }
            player.setDataSource(mContext, uri);
        } catch (IOException | RuntimeException e) {
            // The new player is not yet stored in mMediaPlayer, so it is released here or nothing
            // would release it.
            player.release();
            throw new MPlayerException("cannot open video " + source, e);
        }
        player.setLooping(true);
        player.setOnPreparedListener(this);
        mMediaPlayer = player;
        mSource = source;
        if (mDisplay != null && mDisplay.isSurfaceReady()) {
            player.setDisplay(mDisplay.getHolder());
        }
    }

    public void play() throws MPlayerException {
        if (mMediaPlayer == null) {
            throw new MPlayerException("no video source");
        }
        mPlayWhenReady = true;
        // The mPreparing guard means a second play() before onPrepared does not call prepareAsync
        // again; it only keeps mPlayWhenReady set.
        if (mPrepared) {
            mMediaPlayer.start();
        } else if (!mPreparing) {
            mPreparing = true;
            try {
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                mPreparing = false;
                throw new MPlayerException("cannot prepare video " + mSource, e);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPreparing = false;
        mPrepared = true;
        // A player that finishes preparing while the screen is paused stays prepared but idle;
        // onResume starts it.
        if (mPlayWhenReady && !mPausedByScreen) {
            mp.start();
        }
    }

    public void onPause() {
        if (mMediaPlayer != null && mPlayWhenReady) {
            // The flag is set even before preparation ends, so onPrepared will not start playback
            // behind a paused screen.
            mPausedByScreen = true;
            if (mPrepared && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    public void onResume() {
        if (mMediaPlayer != null && mPausedByScreen) {
            mPausedByScreen = false;
            if (mPrepared) {
                mMediaPlayer.start();
            }
        }
    }

    public void onDestroy() {
        releasePlayer();
        if (mDisplay != null) {
            mDisplay.release();
            mDisplay = null;
        }
    }

    /**
     * surfaceDestroyed passes null here, which detaches the player from the old surface.
     */
    void onSurfaceChanged(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPreparing = false;
        mPlayWhenReady = false;
        mPausedByScreen = false;
    }
}
