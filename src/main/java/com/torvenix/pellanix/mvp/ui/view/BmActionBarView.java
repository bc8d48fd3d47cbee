/*
 * Builds a white horizontal title bar in code from back and close buttons, a title that takes the
 * remaining width, and a right button, added in that order. The close and right buttons start GONE
 * and are shown by setLeftButtonAndRightButtonVisibility. setOnLeftAndRightClickListener routes
 * the three buttons' clicks to one listener's three methods.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.virtual.R;

/**
 * The browser's title bar: a back button, a close (left) button, the page title in the middle and a
 * right button that shows a text or a drawable. The left and right buttons stay hidden until shown.
 */
public class BmActionBarView extends LinearLayout {

    public interface OnLeftAndRightClickListener {
        void onLeftClick();

        void onBackClick();

        void onRightClick();
    }

    private final Button backButton;
    private final Button leftButton;
    private final TextView middleText;
    private final Button rightButton;

    public BmActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        backButton = button(context, R.string.web_back);
        leftButton = button(context, R.string.web_close);
        middleText = new TextView(context);
        middleText.setGravity(Gravity.CENTER);
        middleText.setSingleLine();
        middleText.setTextColor(Color.BLACK);
        // Zero width with weight 1 gives the title whatever space the buttons leave, so a long
        // title stays on one line instead of pushing the right button off.
        addView(middleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // It is added after the title so it sits at the right end. Passing 0 leaves it without
        // text until setRightButtonText or setRightButtonDrawables fills it.
        rightButton = button(context, 0);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
    }

    private Button button(Context context, int text) {
        Button button = new Button(context);
        // 0 is taken to mean no string resource, so the button is left empty.
        if (text != 0) {
            button.setText(text);
        }
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setLeftButtonAndRightButtonVisibility(boolean left, boolean right) {
        // GONE rather than INVISIBLE, so a hidden button takes no space and the title widens.
        leftButton.setVisibility(left ? VISIBLE : GONE);
        rightButton.setVisibility(right ? VISIBLE : GONE);
    }

    /**
     * The listener must not be null, because each click calls it without a check. A second call
     * replaces all three handlers.
     */
    public void setOnLeftAndRightClickListener(OnLeftAndRightClickListener listener) {
        backButton.setOnClickListener(v -> listener.onBackClick());
        leftButton.setOnClickListener(v -> listener.onLeftClick());
        rightButton.setOnClickListener(v -> listener.onRightClick());
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setRightButtonDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setMiddleCenterText(String text) {
        middleText.setText(text);
    }
}
