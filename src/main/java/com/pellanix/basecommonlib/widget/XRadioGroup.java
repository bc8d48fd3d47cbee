/*
 * Keeps one RadioButton checked among all descendants at any depth. Buttons are found when a view
 * is added directly to the group: childListener is set on every RadioButton in that subtree, and a
 * button that becomes checked calls setCheckedId. setCheckedId walks the whole tree to uncheck
 * every other RadioButton, then stores and reports the id. propagating is true while that walk
 * runs, and childListener ignores any change made during it.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose RadioButtons may sit at any depth (e.g. rows of a grid): checking one
 * unchecks the others. The buttons need ids.
 */
public class XRadioGroup extends LinearLayout {

    /**
     * NO_ID means no button is checked.
     */
    private int checkedId = View.NO_ID;
    private boolean propagating;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (propagating || !isChecked) {
                return;
            }
            // Only a button turning checked drives a change; the uncheck events of the other
            // buttons are ignored.
            setCheckedId(button.getId());
        }
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the subtree as it stands when it is added is scanned.
        watchButtons(child);
    }

    private void watchButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            // A button already checked in the added subtree becomes the selection; if several are
            // checked, the last one scanned wins, because each call unchecks the rest.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchButtons(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // Checking the current id again does nothing and fires no listener.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (id == View.NO_ID) {
            clearCheck();
            return;
        }
        // findViewById searches the whole subtree, so nested buttons can be checked by id; an id
        // that belongs to no RadioButton is ignored.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            // The button's listener makes it the checked one.
            ((RadioButton) view).setChecked(true);
        }
    }

    public void clearCheck() {
        // Keeps NO_ID, so every button with an id is unchecked, and the listener fires even if
        // nothing was checked before.
        setCheckedId(View.NO_ID);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        // checkedId is stored only after the walk has finished.
        propagating = true;
        uncheckOthers(this, id);
        propagating = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(View view, int keepId) {
        if (view instanceof RadioButton) {
            // Buttons are matched by id, so buttons sharing the kept id all stay checked.
            if (view.getId() != keepId) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), keepId);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
