/*
 * Gives radio-group behaviour to RadioButtons at any depth. After inflation it walks the whole
 * view tree, attaching one shared listener to each button and remembering the one already checked.
 * When a button is checked, the group unchecks every other button by id, records the id and tells
 * its listener.
 */
package com.torvenix.gamevideo.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: checking one unchecks the others, and the
 * listener hears the id of the checked one.
 */
public class GVRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(GVRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    /**
     * Set while the group itself unchecks buttons, so the change callbacks that result are
     * ignored.
     */
    private boolean updating;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (updating || !isChecked) {
            return;
        }
        setChecked(button.getId());
    };

    public GVRadioGroup(Context context) {
        super(context);
    }

    public GVRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons in the tree when inflation finishes get the listener; views added later
        // take no part.
        watch(this);
    }

    private void watch(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                if (((RadioButton) child).isChecked()) {
                    // If several start checked, the last one met in the walk wins.
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                watch((ViewGroup) child);
            }
        }
    }

    private void setChecked(int id) {
        updating = true;
        // Buttons sharing the kept id stay checked as well.
        uncheckOthers(this, id);
        updating = false;
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int keep) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() != keep) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, keep);
            }
        }
    }

    /** Unchecks every button. */
    public void clearCheck() {
        updating = true;
        // NO_ID matches no button that has an id, so each such button is unchecked; the listener
        // isn't told.
        uncheckOthers(this, View.NO_ID);
        updating = false;
        checkedId = View.NO_ID;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
