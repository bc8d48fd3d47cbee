/*
 * After the normal text is drawn, draws one horizontal stroke per laid-out line at that line's
 * bottom, spanning the width between the horizontal paddings.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws a thin rule under each of its text lines.
 */
public class TextViewButtomLine extends TextView {

    private final Paint linePaint = new Paint();

    public TextViewButtomLine(Context context) {
        this(context, null);
    }

    public TextViewButtomLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFE5E5E5);
        // The stroke is 1 dp wide, expressed in pixels.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getLayout can be null before the text is laid out, and then nothing extra is drawn.
        if (getLayout() == null) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < getLineCount(); i++) {
            // Line bottoms are in layout coordinates, so the total top padding is added; moving up
            // by half the stroke makes the stroke end exactly at the line's bottom.
            float y = getTotalPaddingTop() + getLayout().getLineBottom(i) - linePaint.getStrokeWidth() / 2;
            canvas.drawLine(left, y, right, y, linePaint);
        }
    }
}
