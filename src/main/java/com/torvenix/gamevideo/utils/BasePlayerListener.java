/*
 * Maps the video player's play states onto three views of a row: the loading bar, the status
 * (play) image and the cover. The player calls onPlayStateChanged, and each case sets only the
 * views it names. A view a case skips keeps whatever the previous state left. For example, the
 * cover stays hidden on pause once playback has begun.
 */
package com.torvenix.gamevideo.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Shows a video row's state: the loading bar while preparing or buffering, the cover until the
 * video plays, the play sign while paused, stopped or failed.
 */
public class BasePlayerListener implements OnVideoViewStateChangeListener {
    private final ImageView coverImage;
    private final ImageView statusImage;
    private final ProgressBar loadingBar;

    public BasePlayerListener(ImageView coverImage, ImageView statusImage, ProgressBar loadingBar) {
        this.coverImage = coverImage;
        this.statusImage = statusImage;
        this.loadingBar = loadingBar;
    }

    /**
     * Player state changes are ignored; only play states drive the three views.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_BUFFERING:
                show(loadingBar, true);
                show(statusImage, false);
                break;
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_BUFFERED:
            case VideoView.STATE_PREPARED:
                show(loadingBar, false);
                show(statusImage, false);
                show(coverImage, false);
                break;
            // The cover is not touched here, so after playing it stays hidden while paused.
            case VideoView.STATE_PAUSED:
                show(loadingBar, false);
                show(statusImage, true);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_ERROR:
                show(loadingBar, false);
                show(statusImage, true);
                show(coverImage, true);
                break;
            default:
                break;
        }
    }

    /**
     * Any of the three views may be null and is then skipped. GONE, not INVISIBLE, also frees the
     * view's layout space.
     */
    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
