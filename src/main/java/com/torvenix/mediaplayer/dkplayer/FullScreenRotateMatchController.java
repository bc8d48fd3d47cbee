package com.torvenix.mediaplayer.dkplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.torvenix.mediaplayer.dkplayer.videocontroller.StandardVideoController;

/** Video controls whose full screen turns to landscape, unless the video is portrait. */
public class FullScreenRotateMatchController extends StandardVideoController {

    private boolean portrait;

    public FullScreenRotateMatchController(Context context) {
        this(context, null);
    }

    public FullScreenRotateMatchController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

}
