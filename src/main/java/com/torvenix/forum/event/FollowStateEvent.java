/*
 * Carries which user changed follow state and the new state. Both stay at their defaults, 0 and
 * null, until their setters run.
 */
package com.torvenix.forum.event;

/**
 * A user's follow state changed: 0 not followed, 1 followed, 2 mutual.
 */
public class FollowStateEvent {

    private int followState;
    private String userId;

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
