// Stand-in for DKPlayer (not served by Maven Central): base of the app's video controllers; inflates the subclass layout and receives the player's states.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseVideoController extends FrameLayout {

    private static final int DEFAULT_TIMEOUT = 4000;

    protected View mControllerView;
    protected MediaPlayerControl mMediaPlayer;
    protected boolean mShowing;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** The controller's own layout, inflated into this view; 0 for none. */
    protected abstract int getLayoutId();

    protected void initView() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            mControllerView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        }
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** Called by the player with its VideoView.STATE_* value. */
    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    /** Called by the player with VideoView.PLAYER_NORMAL or VideoView.PLAYER_FULL_SCREEN. */
    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    /** Shows the controls and hides them again after a few seconds. */
    public void show() {
        mShowing = true;
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, DEFAULT_TIMEOUT);
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mFadeOut);
    }

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFadeOut);
    }
}
