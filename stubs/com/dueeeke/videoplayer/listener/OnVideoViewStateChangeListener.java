// Stand-in for DKPlayer (not served by Maven Central): receives a VideoView's play and player (screen) state changes.
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {

    /** Called with VideoView.PLAYER_NORMAL or VideoView.PLAYER_FULL_SCREEN. */
    void onPlayerStateChanged(int playerState);

    /** Called with one of the VideoView.STATE_* values. */
    void onPlayStateChanged(int playState);
}
