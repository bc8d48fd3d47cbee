package com.torvenix.gamevideo.constant;

/**
 * Fixed values of the video area's requests.
 */
public final class FollowStatus {

    /** The reward type of a tip on a video. */
    public static final String REWARD_TYPE = "2";

    private FollowStatus() {
    }
}
