/*
 * Keeps at most one RadioButton checked among all the buttons anywhere under it, including those
 * inside nested layouts. When a child is added, its subtree is walked, and each button gets a
 * listener, plus a generated id if it has none. A button turning checked calls check. check walks
 * the whole tree again, checks only that id and then tells the listener.
 */
package com.pellanix.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows (a grid of amounts): one button at most is
 * checked.
 */
public class ForumRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ForumRadioGroup group, int checkedId);
    }

    /**
     * NO_ID means nothing is checked.
     */
    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener listener;

    public ForumRadioGroup(Context context) {
        super(context);
    }

    public ForumRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the subtree present at adding time is walked, so a button put into a nested row
        // after the row joined the group gets no listener.
        watch(child);
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                // Buttons need distinct ids because check compares ids; a generated id is given
                // only when none is set.
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(this::onButtonChecked);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    private void onButtonChecked(CompoundButton button, boolean isChecked) {
        // Events raised by setChecked while check runs are ignored through updating, and
        // unchecking events never change the choice.
        if (updating || !isChecked) {
            return;
        }
        check(button.getId());
    }

    /**
     * Checking the id already checked returns without telling the listener. Example: A (id 5) is
     * checked and the user taps B (id 7). B's event calls check(7), setChecked unchecks A (its
     * event is ignored), checkedId becomes 7 and the listener gets 7.
     */
    public void check(int id) {
        if (id == checkedId) {
            return;
        }
        updating = true;
        setChecked(this, id);
        updating = false;
        // This is set after the buttons are updated, so the listener sees the new id through
        // getCheckedRadioButtonId.
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    public void clearCheck() {
        // No watched button keeps NO_ID, so every watched button ends up unchecked.
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private static void setChecked(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), id);
            }
        }
    }
}
