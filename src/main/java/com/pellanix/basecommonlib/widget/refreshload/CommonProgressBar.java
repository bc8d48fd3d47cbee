/*
 * Draws a 270-degree arc that turns one full circle per second while loading. startLoading creates
 * a repeating animator; on each frame it stores the new angle and redraws, and onDraw reads that
 * angle. stopLoading cancels and drops the animator, and detaching from the window calls it so the
 * animation ends along with the view.
 */
package com.pellanix.basecommonlib.widget.refreshload;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: an arc that turns while loading, between startLoading and stopLoading.
 */
public class CommonProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public CommonProgressBar(Context context) {
        this(context, null);
    }

    public CommonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF00B6EC);
    }

    public void startLoading() {
        // A second call while the animator runs is ignored, so repeated starts don't stack
        // animators.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Goes from 0 to 360 over 1000 ms, linearly and repeated forever: an even turn of one
        // circle per second.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            // Cleared so the next startLoading builds a fresh animator.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the square by the stroke width on each side so the stroke isn't clipped, and
        // centres it; e.g. a 100x60 view with a 3px stroke gives a 54px square at left 23 and top
        // 3.
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - inset * 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcBounds.set(left, top, left + size, top + size);
        // The arc starts at the animated angle and sweeps 270 degrees, leaving a quarter gap that
        // makes the turning visible.
        canvas.drawArc(arcBounds, angle, 270f, false, paint);
    }
}
