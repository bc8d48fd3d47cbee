package com.torvenix.gamevideo.weiget.caijian;

/**
 * Limits of the videos that can be released.
 */
public final class FinalConstants {

    /** The largest video that can be released, in MB. */
    public static final int VIDEOSIZE = 200;

    private FinalConstants() {
    }
}
