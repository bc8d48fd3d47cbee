// Stand-in for DKPlayer (not served by Maven Central): keeps the one VideoView that is playing, so it can be released or taken out of full screen.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static VideoViewManager sInstance;

    private VideoView mCurrentPlayer;

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /** Makes the given player the current one, releasing the one that was playing before. */
    void setCurrentVideoPlayer(VideoView player) {
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            VideoView previous = mCurrentPlayer;
            mCurrentPlayer = null;
            previous.release();
        }
        mCurrentPlayer = player;
    }

    void clearCurrentVideoPlayer(VideoView player) {
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
        }
    }

    /** Releases the current player, if any. */
    public void release() {
        VideoView player = mCurrentPlayer;
        mCurrentPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /** Leaves full screen if the current player is in it; true when the back press was used. */
    public boolean onBackPressed() {
        return mCurrentPlayer != null && mCurrentPlayer.onBackPressed();
    }
}
