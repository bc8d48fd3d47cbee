/*
 * Keeps one app-wide MediaPlayer that plays one URL at a time onto the texture the current row
 * supplies, and passes its events to one listener. Callers set the URL and listener, hand over a
 * TextureView or SurfaceTexture, then call play() or prepare(). That call creates the player if
 * needed, wires its callbacks and prepares it in the background; once prepared it starts on its
 * own. While playing, a main-thread task reports the position every 500 ms until playback pauses
 * or stops. The URL, texture, volume, listener and video size are shared across rows and stay
 * until overwritten, or for the texture, until reset().
 */
package com.torvenix.gamevideo.utils;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

/**
 * The one player of the video lists: plays a URL through MediaPlayer onto the texture of the row
 * that shows it, and reports its states and progress to the listener of that row.
 */
public class VideoPlayer {
    /**
     * Created on the first getInstance call and never cleared in this class.
     */
    private static VideoPlayer instance;

    private MediaPlayer player;
    private String url;
    private PlayerListener listener;
    private SurfaceTexture surfaceTexture;
    private TextureView textureView;
    /**
     * Remembered so that a player created later in prepare() gets the same level, applied to both
     * channels.
     */
    private float volume = 1.0f;
    private int rotation;
    /**
     * Updated in place by the video-size callback; getVideoSize hands out this same object, so
     * holders also see later sizes.
     */
    private final Point videoSize = new Point();
    /**
     * Bound to the main looper, so onProgress runs on the UI thread whichever thread starts
     * playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && isPlaying()) {
                if (listener != null) {
                    listener.onProgress(player.getCurrentPosition());
                }
                // Reposts itself only while playing, so pausing or completion ends the chain;
                // start() begins a new one.
                handler.postDelayed(this, 500);
            }
        }
    };

    public static VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setDataSource(String url) {
        this.url = url;
    }

    public void setVideoUrl(String url) {
        setDataSource(url);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public int getRotation() {
        return rotation;
    }

    public Point getVideoSize() {
        return videoSize;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Each call wraps the texture in a new Surface; with no player yet, the texture is kept and
     * attached in prepare().
     */
    public void setSurfaceTexture(SurfaceTexture texture) {
        surfaceTexture = texture;
        if (player != null && texture != null) {
            player.setSurface(new Surface(texture));
        }
    }

    /** The texture's surface goes to the player as soon as the view has one. */
    public void setTextureView(TextureView view) {
        textureView = view;
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // Only the view set most recently, and only while no texture is held, passes its
                // texture on; after reset() clears the field, the next available texture is taken.
                if (textureView == view && surfaceTexture == null) {
                    setSurfaceTexture(texture);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Returning false leaves the SurfaceTexture unreleased by the view, so the player
                // can keep drawing into it and it can be put back on another TextureView.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /**
     * Listeners are set again on each call, replacing earlier ones. MediaPlayer accepts a data
     * source only in its idle state, so a player used before needs reset() first; otherwise
     * setDataSource throws and the catch below ends the call without playback.
     */
    public void prepare() {
        if (player == null) {
            player = new MediaPlayer();
        }
        player.setOnPreparedListener(mp -> {
            // Playback begins as soon as preparation ends, before onPrepared is heard.
            start();
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> videoSize.set(width, height));
        try {
            player.setVolume(volume, volume);
            player.setDataSource(url);
            if (surfaceTexture != null) {
                player.setSurface(new Surface(surfaceTexture));
            }
            // Preparation runs in the background; the prepared callback above then starts
            // playback.
            player.prepareAsync();
        } catch (Exception e) {
            // the source can't be played: the row keeps its cover
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        try {
            player.start();
        } catch (IllegalStateException e) {
            return;
        }
        if (listener != null) {
            listener.onStarted();
        }
        // Removing first keeps a single progress chain when start() is called while already
        // playing.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /** Plays the source set from its start. */
    public void play() {
        prepare();
    }

    public void stopPlayback() {
        stop();
    }

    public void resume() {
        start();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    public void reset() {
        handler.removeCallbacks(progressTask);
        // Clearing the texture lets the next TextureView's available-texture callback hand its
        // texture over.
        surfaceTexture = null;
        if (player != null) {
            player.reset();
        }
        if (listener != null) {
            listener.onReset();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            // Nulled so the next prepare() builds a fresh MediaPlayer.
            player = null;
        }
    }

    public boolean isPlaying() {
        try {
            // MediaPlayer throws IllegalStateException here in states where the query isn't
            // allowed; that reads as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public long getDuration() {
        // 0 before any player exists, otherwise MediaPlayer's duration in milliseconds.
        return player == null ? 0 : player.getDuration();
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /** The states of the player, each row taking those it shows. */
    public abstract static class PlayerListener {
        public void onPrepared() {
        }

        public void onStarted() {
        }

        public void onStopped() {
        }

        public void onReset() {
        }

        public void onCompletion() {
        }

        public void onProgress(long position) {
        }

        public void onBufferingUpdate(int percent) {
        }

        public void onRotationChanged(int rotation) {
        }

        public void onRotation(int rotation) {
        }
    }
}
