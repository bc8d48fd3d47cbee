/*
 * Attaches GameLabelActivity's flow layout and action bar fields to views under a root view, by
 * default the window's decor view, and releases them through the Unbinder contract. Each lookup
 * fails when the view is missing or of the wrong type. unbind nulls the target first, so a second
 * call throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.FlowLineNewLinLayout;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class GameLabelActivity_ViewBinding implements Unbinder {
    private GameLabelActivity target;

    @UiThread
    public GameLabelActivity_ViewBinding(GameLabelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameLabelActivity_ViewBinding(GameLabelActivity target, View source) {
        this.target = target;

        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLineNewLinLayout.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameLabelActivity target = this.target;
        // A second unbind finds a null target and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flowLayout = null;
        target.actionBar = null;
    }
}
