package com.torvenix.gamevideo.bean;

/**
 * Posted after a release: status 0 the drafts changed, 1 a video went to review.
 */
public class ReleaseToMyBus {

    public int status;

    public ReleaseToMyBus(int status) {
        this.status = status;
    }
}
