/*
 * A FrameLayout that takes over mostly horizontal drags from its children and reports left or
 * right swipes to optional listeners. onInterceptTouchEvent compares each event with the previous
 * one it saw and claims the gesture once a move goes more than 30 px horizontally and further
 * horizontally than vertically. After that, onTouchEvent tracks the latest x. On ACTION_UP it
 * fires a listener if x ended more than 50 px from the down point.
 */
package com.torvenix.gamevideo.weiget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 拦截滑动事件
 */
public class InterceptingFrameLayout extends FrameLayout {

    public OnLeftMoveListener onLeftMoveListener;
    public OnRightMoveListener onRightMoveListener;

    /**
     * Position of the previous event seen by onInterceptTouchEvent, so each MOVE delta is measured
     * from the last event, not from the down point.
     */
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    /**
     * mPosX is the x at ACTION_DOWN; mCurPosX is the latest x, compared with it on ACTION_UP.
     */
    private float mPosX;
    private float mCurPosX;

    public void setOnLeftMoveListener(OnLeftMoveListener onLeftMoveListener) {
        this.onLeftMoveListener = onLeftMoveListener;
    }

    public void setOnRightMoveListener(OnRightMoveListener onRightMoveListener) {
        this.onRightMoveListener = onRightMoveListener;
    }

    public InterceptingFrameLayout(@NonNull Context context) {
        super(context);
    }

    public InterceptingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down is never intercepted, so children still receive it. The swipe origin is
                // recorded here because onTouchEvent may never see the down.
                mPosX = x;
                mCurPosX = x;
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // Example: previous event at (100, 200), current at (140, 210). deltaX 40 beats
                // deltaY 10 and exceeds 30, so the gesture is taken and children receive a cancel.
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 30) {
                    intercepted = true;
                } else {
                    intercepted = false;
                }
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only the last move position is kept. An UP with no move since the last DOWN uses
                // the DOWN x, so it fires nothing.
                mCurPosX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at x 300 and last move at 240 gives -60, beyond 50, so onLeftMove
                // fires. A last move at 330 gives +30 and fires nothing.
                if (mCurPosX - mPosX < 0.0F && (Math.abs(mCurPosX - mPosX) > 50.0F)) {
                    if(onLeftMoveListener!=null){
                        onLeftMoveListener.onLeftMove();
                    }
                } else if (mCurPosX - mPosX > 0.0F && (Math.abs(mCurPosX - mPosX) > 50.0F)) {
                    //向右滑
                    if(onRightMoveListener!=null){
                        onRightMoveListener.onRightMove();
                    }
                }
                break;
        }
        // Returning true consumes every event, so the later MOVE and UP events keep arriving at
        // this view.
        return true;
    }

    public interface OnLeftMoveListener{
        void onLeftMove();
    }
    public interface OnRightMoveListener{
        void onRightMove();
    }
}
