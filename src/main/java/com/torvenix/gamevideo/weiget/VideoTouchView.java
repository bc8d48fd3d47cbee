package com.torvenix.gamevideo.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around a video's player and cover, sized to the video's shape by its screen.
 */
public class VideoTouchView extends FrameLayout {

    public VideoTouchView(Context context) {
        super(context);
    }

    public VideoTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
