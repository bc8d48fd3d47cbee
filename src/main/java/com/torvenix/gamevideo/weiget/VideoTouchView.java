package com.torvenix.gamevideo.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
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

    private OnTouchSlideListener slideListener;
    private float downX;

    public void setOnTouchSlideListener(OnTouchSlideListener listener) {
        slideListener = listener;
    }

    /** A finger sliding across the video reports the share of the width it moved, then its lift. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                slideListener.onSlide((event.getX() - downX) / Math.max(1, getWidth()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideListener.onUp();
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnTouchSlideListener {
        void onSlide(float t);

        void onUp();
    }
}
