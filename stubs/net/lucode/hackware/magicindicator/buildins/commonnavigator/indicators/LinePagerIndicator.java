// Stand-in for the MagicIndicator library (not served by Maven Central): draws a rounded line under the selected title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 2 centres a line of the set width under each title, and every other mode value spans the
 * title's full bounds, so the library's wrap-content mode 1, which fits the line to the title's
 * text, draws here as wide as the whole title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the title (the default). */
    private static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final List<Rect> mTitleBounds = new ArrayList<>();
    private int[] mColors = new int[0];
    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private float mRoundRadius;
    private float mYOffset;
    private int mPosition;
    private float mPositionOffset;
    private int mScrollState;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /** Distance of the line's bottom from the indicator's bottom edge. */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    /** One colour per page, repeated when there are fewer colours than pages. */
    public void setColors(int... colors) {
        // This takes int varargs and keeps a copy, where the library's setColors takes Integer
        // varargs; calls with plain int colours compile against either.
        mColors = colors == null ? new int[0] : colors.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitleBounds.size();
        if (count == 0) {
            return;
        }
        int current = Math.max(0, Math.min(mPosition, count - 1));
        int next = Math.max(0, Math.min(mPosition + 1, count - 1));
        float offset = current == next ? 0f : mPositionOffset;
        Rect from = mTitleBounds.get(current);
        Rect to = mTitleBounds.get(next);
        float fromLeft = lineLeft(from);
        float toLeft = lineLeft(to);
        float fromRight = lineRight(from);
        float toRight = lineRight(to);
        float bottom = getHeight() - mYOffset;
        mLineRect.set(fromLeft + (toLeft - fromLeft) * offset, bottom - mLineHeight,
                fromRight + (toRight - fromRight) * offset, bottom);
        if (mColors.length > 0) {
            int fromColor = mColors[current % mColors.length];
            int toColor = mColors[next % mColors.length];
            mPaint.setColor((Integer) EVALUATOR.evaluate(offset, fromColor, toColor));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(Rect title) {
        if (mMode == MODE_EXACTLY) {
            return title.exactCenterX() - mLineWidth / 2f;
        }
        return title.left;
    }

    private float lineRight(Rect title) {
        if (mMode == MODE_EXACTLY) {
            return title.exactCenterX() + mLineWidth / 2f;
        }
        return title.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mScrollState == 0) {
            // No scroll will follow to move the line: jump there.
            mPosition = position;
            mPositionOffset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds.clear();
        mTitleBounds.addAll(titleBounds);
        invalidate();
    }
}
