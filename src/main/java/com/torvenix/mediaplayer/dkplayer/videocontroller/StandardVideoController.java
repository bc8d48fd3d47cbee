/*
 * A controller with no layout resource that adds a full-size, centre-cropped cover image and
 * toggles play and pause on a tap. Each play-state change shows the cover only in the idle state
 * and hides it otherwise.
 */
package com.torvenix.mediaplayer.dkplayer.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * The app's video controls: a cover picture shown until the video plays; a tap starts or pauses
 * the video.
 */
public class StandardVideoController extends BaseVideoController {

    protected ImageView thumb;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added in the constructor, so it exists before any setPlayState call reaches it.
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            // Taps before a player is attached do nothing.
            if (mMediaPlayer == null) {
                return;
            }
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns 0; the controller's views are built in code in the constructor.
        return 0;
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        thumb.setVisibility(playState == VideoView.STATE_IDLE ? VISIBLE : GONE);
    }
}
