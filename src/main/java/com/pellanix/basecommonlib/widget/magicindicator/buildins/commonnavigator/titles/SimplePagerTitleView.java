/*
 * A TextView title that switches between two stored colours on selection and reports where its
 * text is drawn, so that a badge can line up with the text rather than with the whole view.
 * onLeave and onEnter do nothing here; subclasses override them to blend colours.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.UIUtil;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A single-line centred title that takes the selected colour when its page is selected and the
 * normal colour otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10dp of horizontal padding on both sides; vertical centring comes from the gravity.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }

    /** Left edge of the drawn text, in the parent's coordinates. */
    public int getContentLeft() {
        // Takes the centre of the view minus half the measured text width, with integer division:
        // left 100, width 80 and text 30 wide give 100 + 40 - 15 = 125.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    /** Top of the text line, in the parent's coordinates. */
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Centres the font's full top-to-bottom height in the view, whatever characters the text
        // holds.
        return (int) (getTop() + getHeight() / 2f - contentHeight / 2);
    }

    private int textWidth() {
        // getTextBounds gives the smallest rectangle around the characters, measured with this
        // view's paint and text size.
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }
}
