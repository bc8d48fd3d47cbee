/*
 * Keeps a list row's cover, play sign and replay button in step with the play state of the row's
 * video player. The holder passed in is kept for the listener's life, and each play state change
 * looks its views up again through it, so the listener acts on whatever views the holder holds at
 * that moment.
 */
package com.torvenix.forum.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.torvenix.forum.R;

/**
 * Shows a list row's video state: the cover and play sign until the video plays, the replay
 * button once it has played to its end.
 */
public class VideoStateListener implements OnVideoViewStateChangeListener {

    private final BaseViewHolder holder;

    public VideoStateListener(BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Play states not listed, such as buffering, leave all three views as they are.
        switch (playState) {
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PLAYING:
                show(R.id.img_gv_common_item_cover, false);
                show(R.id.img_gv_common_item_play, false);
                show(R.id.tv_replay, false);
                break;
            // Only the replay button changes here; cover and play sign keep the visibility the
            // playing state gave them.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                show(R.id.tv_replay, true);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
                show(R.id.img_gv_common_item_cover, true);
                show(R.id.img_gv_common_item_play, true);
                show(R.id.tv_replay, false);
                break;
            default:
                break;
        }
    }

    /**
     * A view the row's layout lacks comes back null and is skipped; hidden views use GONE, so they
     * give up their space in the row.
     */
    private void show(int id, boolean visible) {
        View view = holder.getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
