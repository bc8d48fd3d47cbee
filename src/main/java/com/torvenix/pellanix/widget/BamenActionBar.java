package com.torvenix.pellanix.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back button on the left, a centred title, and on the right a text, an
 * image button or a check box. The right-hand views stay hidden until they are given content.
 * Colours are "#rrggbb" strings (an empty string keeps the current colour) or colour resources.
 */
public class BamenActionBar extends FrameLayout {

    private static final int BAR_HEIGHT_DP = 48;
    private static final int DEFAULT_TITLE_COLOR = Color.BLACK;

    private RelativeLayout parentView;
    private ImageView backBtn;
    private TextView middleTitle;
    private TextView rightTitle;
    private ImageView rightBtn;
    private CheckBox checkBox;

    public BamenActionBar(Context context) {
        this(context, null);
    }

    public BamenActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BamenActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
    }

    private void buildViews(Context context) {
        int barHeight = dp(BAR_HEIGHT_DP);
        parentView = new RelativeLayout(context);
        parentView.setBackgroundColor(Color.WHITE);
        addView(parentView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        backBtn = new ImageView(context);
        backBtn.setId(com.pellanix.virtual.R.id.id_ib_view_actionBar_back);
        backBtn.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parentView.addView(backBtn, backParams);

        // Right side: text, image and check box share one row; each is shown once it is set.
        LinearLayout rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parentView.addView(rightContainer, rightParams);

        rightTitle = new TextView(context);
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTitle.setTextColor(DEFAULT_TITLE_COLOR);
        rightTitle.setGravity(Gravity.CENTER);
        rightTitle.setPadding(dp(15), 0, dp(15), 0);
        rightTitle.setVisibility(View.GONE);
        rightContainer.addView(rightTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        checkBox = new CheckBox(context);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        checkBox.setPadding(dp(15), 0, dp(15), 0);
        checkBox.setVisibility(View.GONE);
        rightContainer.addView(checkBox, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        rightBtn = new ImageView(context);
        rightBtn.setScaleType(ImageView.ScaleType.CENTER);
        rightBtn.setVisibility(View.GONE);
        rightContainer.addView(rightBtn, new LinearLayout.LayoutParams(barHeight, barHeight));

        middleTitle = new TextView(context);
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleTitle.setTextColor(DEFAULT_TITLE_COLOR);
        middleTitle.setGravity(Gravity.CENTER);
        middleTitle.setSingleLine();
        middleTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Kept clear of the back button and a right-hand view of the same width.
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        middleParams.leftMargin = barHeight + dp(12);
        middleParams.rightMargin = barHeight + dp(12);
        middleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(middleTitle, middleParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Sets the colour given as "#rrggbb"/"#aarrggbb"; an empty or null string changes nothing. */
    private static void applyColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    private void applyColorRes(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /** Background of the bar, as "#rrggbb"; an empty string keeps the current one (white). */
    public void setActionBarBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            parentView.setBackgroundColor(Color.parseColor(color));
        }
    }

    public void setMiddleTitle(int textRes, String color) {
        middleTitle.setText(textRes);
        applyColor(middleTitle, color);
    }

    public void setMiddleTitle(String text, String color) {
        middleTitle.setText(text);
        applyColor(middleTitle, color);
    }

    public void setMiddleTitle(String text, int colorRes) {
        middleTitle.setText(text);
        applyColorRes(middleTitle, colorRes);
    }

    public void setBackBtnResource(int drawableRes) {
        backBtn.setImageResource(drawableRes);
        backBtn.setVisibility(View.VISIBLE);
    }

    /** Shows the text on the right. */
    public void setRightTitle(int textRes, String color) {
        rightTitle.setText(textRes);
        applyColor(rightTitle, color);
        rightTitle.setVisibility(View.VISIBLE);
    }

    public void setRightTitle(String text, int colorRes) {
        rightTitle.setText(text);
        applyColorRes(rightTitle, colorRes);
        rightTitle.setVisibility(View.VISIBLE);
    }

    /** Shows the image button on the right. */
    public void setRightBtnResource(int drawableRes) {
        rightBtn.setImageResource(drawableRes);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /** Shows the check box on the right with the text in the colour resource. */
    public void setCheckBoxText(String text, int colorRes) {
        checkBox.setText(text);
        applyColorRes(checkBox, colorRes);
        checkBox.setVisibility(View.VISIBLE);
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public ImageView getRightBtn() {
        return rightBtn;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    /** The bar itself, whose background carries the bar colour. */
    public View getParentView() {
        return parentView;
    }
}
