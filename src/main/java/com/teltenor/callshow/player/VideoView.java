/*
 * Wraps one MediaPlayer drawn on this SurfaceView. openVideo runs from setVideoPath and again from
 * surfaceCreated, but builds a player only once both path and surfaceHolder are set. Preparation
 * is asynchronous: until isPrepared is true, a start is remembered in startWhenPrepared and the
 * getters return fallback values. The listener objects created in openVideo receive the player's
 * callbacks and share this view's package-visible fields.
 */
package com.teltenor.callshow.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.MediaController;

import java.io.IOException;

/**
 * The call pages' video surface. The player is opened once both a path and a surface exist; the
 * listener classes of this package hold its MediaPlayer callbacks.
 */
public class VideoView extends SurfaceView {
    String logTag = "VideoView";

    private String path;

    /**
     * Null until the surface exists; openVideo returns early while it is null.
     */
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    /**
     * Cleared on every open; start, pause and the getters touch the player only when it is true.
     */
    boolean isPrepared;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnErrorListener onErrorListener;
    int currentBufferPercentage;
    /**
     * A start asked for before preparation; pause and a new path clear it.
     */
    boolean startWhenPrepared;
    int seekWhenPrepared;
    SizeChangeCallback sizeChangeCallback;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceCallback(this));
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A pending start or seek from the previous video must not carry over to the new one.
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    void openVideo() {
        if (path == null || surfaceHolder == null) {
            // not ready yet: surfaceCreated calls this again
            return;
        }
        // Releasing the old player first keeps at most one player per view.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
            isPrepared = false;
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new ErrorListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
            currentBufferPercentage = 0;
            mediaPlayer.setDataSource(path);
            // surfaceHolder is non-null here because openVideo returned earlier when it was null.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; the player is ready only when its prepared callback fires.
            mediaPlayer.prepareAsync();
        } catch (IOException ex) {
            // On failure the new player stays unprepared, so start only sets startWhenPrepared.
            Log.w(logTag, "Unable to open content: " + path, ex);
        } catch (IllegalArgumentException ex) {
            Log.w(logTag, "Unable to open content: " + path, ex);
        }
    }

    /**
     * Sizes the view to width x height pixels.
     */
    public void setVideoSize(int width, int height) {
        // getLayoutParams is null until the view is inflated or added to a parent, so one of those
        // must happen first.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setVideoLayout(lp);
    }

    public ViewGroup.LayoutParams getVideoLayout() {
        return getLayoutParams();
    }

    public void setVideoLayout(ViewGroup.LayoutParams lp) {
        setLayoutParams(lp);
    }

    public void setSizeChangeCallback(SizeChangeCallback callback) {
        sizeChangeCallback = callback;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void start() {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.start();
            startWhenPrepared = false;
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Also cancels a start requested before preparation.
        startWhenPrepared = false;
    }

    public int getDuration() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.getDuration();
        }
        // -1 means there is no prepared player; getCurrentPosition reports 0 in that case.
        return -1;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
