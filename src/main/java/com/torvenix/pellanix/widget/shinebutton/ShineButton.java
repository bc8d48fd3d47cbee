package com.torvenix.pellanix.widget.shinebutton;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A praise icon that plays a short pulse when tapped.
 */
public class ShineButton extends AppCompatImageView {
    private Activity activity;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches the button to the activity it shows in. */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /** Plays the pulse. */
    public void showAnimation() {
        playAnimation();
    }

    public void playAnimation() {
        animate().cancel();
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    /** Stops the pulse. */
    public void setCancel() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
    }
}
