/*
 * Binds the optional app_icon view of BaseAdvActivity as a CircleImageView and clears it on
 * unbind. Subclass bindings call this constructor first and this unbind last.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.forum.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseAdvActivity_ViewBinding implements Unbinder {
    private BaseAdvActivity target;

    @UiThread
    public BaseAdvActivity_ViewBinding(BaseAdvActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseAdvActivity_ViewBinding(BaseAdvActivity target, View source) {
        this.target = target;
        // The optional lookup leaves appIcon null when the layout has no app_icon, which matches
        // its Nullable mark. A view of another class there still fails the cast.
        target.appIcon = Utils.findOptionalViewAsType(source, R.id.app_icon, "field 'appIcon'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseAdvActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.appIcon = null;
    }
}
