/*
 * Draws the image, then, when the shade is on and progress is below 100, covers a top part in
 * proportion to what remains with a translucent black rectangle. Both setters redraw at once.
 */
package com.torvenix.gamevideo.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A cover image that shows upload progress: with the shade (mengceng) on, the part not yet
 * uploaded is dimmed from the top.
 */
public class LoadProcessImageView extends ImageView {

    private final Paint shade = new Paint();
    private boolean showMengceng;
    private int progress;

    public LoadProcessImageView(Context context) {
        this(context, null);
    }

    public LoadProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 lets the cover show through the shade.
        shade.setColor(Color.parseColor("#99000000"));
    }

    public void setShowMengceng(boolean showMengceng) {
        this.showMengceng = showMengceng;
        invalidate();
    }

    public boolean isShowMengceng() {
        return showMengceng;
    }

    /** Percent uploaded, 0 to 100. */
    public void setProgress(int progress) {
        // Clamped, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMengceng && progress < 100) {
            // The shade shrinks as progress grows: a 200 px high view at 30 % gives 200 × 70 / 100
            // = 140 px from the top.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, shade);
        }
    }
}
