/*
 * Connects GameClassifyActivity's three bound view fields to views found by id and sets them back
 * to null on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any given root. Each lookup fails if the id is missing or the view has
 * a different type.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class GameClassifyActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the binding as cleared.
     */
    private GameClassifyActivity target;

    @UiThread
    public GameClassifyActivity_ViewBinding(GameClassifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameClassifyActivity_ViewBinding(GameClassifyActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.ll_game_classify_container, "field 'container'", LinearLayout.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_view, "field 'nestedScrollView'", NestedScrollView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        GameClassifyActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.actionBar = null;
        target.nestedScrollView = null;
    }
}
