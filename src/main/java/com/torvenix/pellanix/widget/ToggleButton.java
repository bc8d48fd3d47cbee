/*
 * A TextView that acts as a switch: the on flag drives its text and background through show(),
 * which runs after every change. Only toggle() notifies the listener; setToggleOn and setToggleOff
 * change the state silently.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pellanix.virtual.R;

/** An on/off switch that tells its listener of each change made by toggle(). */
public class ToggleButton extends TextView {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean on;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paints the initial off state, since on defaults to false.
        show();
    }

    public void setToggleOn() {
        on = true;
        show();
    }

    public void setToggleOff() {
        on = false;
        show();
    }

    public boolean isToggleOn() {
        return on;
    }

    public void toggle() {
        on = !on;
        show();
        // The listener is optional; it receives the new state after the view has been repainted.
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    private void show() {
        setText(on ? "ON" : "OFF");
        setBackgroundResource(on ? R.drawable.user_account_toggle_on : R.drawable.user_account_toggle_off);
    }
}
