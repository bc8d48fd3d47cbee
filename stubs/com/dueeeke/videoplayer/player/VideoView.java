// Stand-in for DKPlayer (not served by Maven Central): plays a URL through android.media.MediaPlayer on a TextureView and reports its states to listeners and controller.
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout implements MediaPlayerControl {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    // setScreenScale values
    private static final int SCALE_DEFAULT = 0;
    private static final int SCALE_16_9 = 1;
    private static final int SCALE_4_3 = 2;
    private static final int SCALE_MATCH_PARENT = 3;
    private static final int SCALE_ORIGINAL = 4;
    private static final int SCALE_CENTER_CROP = 5;

    private final FrameLayout mPlayerContainer;
    private final List<OnVideoViewStateChangeListener> mListeners = new ArrayList<>();

    private MediaPlayer mMediaPlayer;
    private RenderView mRenderView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private BaseVideoController mController;

    private String mUrl;
    private int mCurrentPlayState = STATE_IDLE;
    private int mCurrentPlayerState = PLAYER_NORMAL;
    private long mPendingSeek;
    private int mBufferedPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenScale = SCALE_DEFAULT;
    private boolean mFullScreen;
    private int mSavedSystemUiVisibility;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mController != null) {
            mPlayerContainer.removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            ViewGroup parent = (ViewGroup) controller.getParent();
            if (parent != null) {
                parent.removeView(controller);
            }
            controller.setMediaPlayer(this);
            mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayerState(mCurrentPlayerState);
            controller.setPlayState(mCurrentPlayState);
        }
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** Replaces every listener added before with this one. */
    public void setOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        mListeners.clear();
        addOnVideoViewStateChangeListener(listener);
    }

    /** Sets how the picture fits the view: 0 keep aspect, 1 16:9, 2 4:3, 3 fill, 4 original size, 5 center crop. */
    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
        if (mRenderView != null) {
            mRenderView.requestLayout();
        }
    }

    /** Starts playing from the beginning when idle, otherwise continues where it is. */
    @Override
    public void start() {
        if (mMediaPlayer == null || mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR) {
            mPendingSeek = 0;
            startPrepare();
        } else if (mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            replay(true);
        } else {
            resume();
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setKeepScreenOn(false);
            setPlayState(STATE_PAUSED);
        }
    }

    @Override
    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setKeepScreenOn(true);
            setPlayState(STATE_PLAYING);
        }
    }

    /** Prepares the current URL again; keeps the position unless resetPosition is true. */
    public void replay(boolean resetPosition) {
        mPendingSeek = resetPosition ? 0 : getCurrentPosition();
        startPrepare();
    }

    /** Stops playback, frees the MediaPlayer and its surface and returns to STATE_IDLE. */
    public void release() {
        VideoViewManager.instance().clearCurrentVideoPlayer(this);
        if (mFullScreen) {
            stopFullScreen();
        }
        releasePlayer();
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView);
            mRenderView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mPendingSeek = 0;
        mBufferedPercentage = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        setKeepScreenOn(false);
        setPlayState(STATE_IDLE);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo((int) position);
        } else {
            mPendingSeek = position;
        }
    }

    @Override
    public int getBufferedPercentage() {
        return mMediaPlayer != null ? mBufferedPercentage : 0;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    @Override
    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves the picture and controller over the whole activity window. */
    @Override
    public void startFullScreen() {
        Activity activity = findActivity(getContext());
        if (mFullScreen || activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mSavedSystemUiVisibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        removeView(mPlayerContainer);
        decor.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    /** Puts the picture and controller back into this view. */
    @Override
    public void stopFullScreen() {
        Activity activity = findActivity(getContext());
        if (!mFullScreen) {
            return;
        }
        ViewGroup parent = (ViewGroup) mPlayerContainer.getParent();
        if (parent != null) {
            parent.removeView(mPlayerContainer);
        }
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(mSavedSystemUiVisibility);
        }
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    /** Leaves full screen; true when there was something to leave. */
    boolean onBackPressed() {
        if (mFullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING;
    }

    private void startPrepare() {
        if (mUrl == null || mUrl.length() == 0) {
            setPlayState(STATE_ERROR);
            return;
        }
        VideoViewManager.instance().setCurrentVideoPlayer(this);
        releasePlayer();
        mBufferedPercentage = 0;
        addRenderView();
        // Playback in this stub always goes through android.media.MediaPlayer, while DKPlayer
        // chooses its engine (IjkPlayer, ExoPlayer or the system player) through a configurable
        // player factory.
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            setPlayState(STATE_PREPARED);
            if (mPendingSeek > 0) {
                mp.seekTo((int) mPendingSeek);
                mPendingSeek = 0;
            }
            mp.start();
            setKeepScreenOn(true);
            setPlayState(STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> {
            setKeepScreenOn(false);
            setPlayState(STATE_PLAYBACK_COMPLETED);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            setKeepScreenOn(false);
            setPlayState(STATE_ERROR);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercentage = percent);
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setPlayState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setPlayState(STATE_BUFFERED);
                if (mp.isPlaying()) {
                    setPlayState(STATE_PLAYING);
                }
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mRenderView != null) {
                mRenderView.requestLayout();
            }
        });
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        try {
            player.setDataSource(getContext(), Uri.parse(mUrl));
            setPlayState(STATE_PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            setPlayState(STATE_ERROR);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            try {
                player.reset();
            } catch (IllegalStateException ignored) {
                // already in a state that cannot be reset; release below frees it anyway
            }
            player.release();
        }
    }

    private void addRenderView() {
        if (mRenderView != null) {
            return;
        }
        mRenderView = new RenderView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        mPlayerContainer.addView(mRenderView, 0, params);
    }

    private void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mController != null) {
            mController.setPlayState(playState);
        }
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    private void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mController != null) {
            mController.setPlayerState(playerState);
        }
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The TextureView the MediaPlayer draws into; sizes itself by the video size and the screen scale. */
    private class RenderView extends TextureView implements TextureView.SurfaceTextureListener {

        RenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (mSurfaceTexture != null) {
                // Re-attached after a move (full screen): keep drawing into the same texture.
                setSurfaceTexture(mSurfaceTexture);
                return;
            }
            mSurfaceTexture = surface;
            mSurface = new Surface(surface);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Kept until VideoView.release(), so moving the view does not lose the picture.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int videoWidth = mVideoWidth;
            int videoHeight = mVideoHeight;
            switch (mScreenScale) {
                case SCALE_16_9:
                    videoWidth = 16;
                    videoHeight = 9;
                    break;
                case SCALE_4_3:
                    videoWidth = 4;
                    videoHeight = 3;
                    break;
                case SCALE_MATCH_PARENT:
                    setMeasuredDimension(width, height);
                    return;
                case SCALE_ORIGINAL:
                    if (videoWidth > 0 && videoHeight > 0) {
                        setMeasuredDimension(videoWidth, videoHeight);
                        return;
                    }
                    break;
                default:
                    break;
            }
            if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
                setMeasuredDimension(width, height);
                return;
            }
            boolean wider = (long) videoWidth * height > (long) width * videoHeight;
            if (mScreenScale == SCALE_CENTER_CROP) {
                wider = !wider;
            }
            if (wider) {
                setMeasuredDimension(width, (int) ((long) width * videoHeight / videoWidth));
            } else {
                setMeasuredDimension((int) ((long) height * videoWidth / videoHeight), height);
            }
        }
    }
}
