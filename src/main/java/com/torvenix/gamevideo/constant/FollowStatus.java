package com.torvenix.gamevideo.constant;

/**
 * Fixed values of the video area's requests.
 */
public final class FollowStatus {

    /** The reward type of a tip on a video. */
    public static final String REWARD_TYPE = "2";

    /** The follow (and praise) state of the signed-in user: "1" followed, "0" not. */
    public static final String FOLLOWED = "1";
    public static final String NOT_FOLLOWED = "0";

    private FollowStatus() {
    }
}
