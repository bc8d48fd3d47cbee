/*
 * Adds to the base binding a required RelativeLayout from id advPraent, stored in adsBaidu, and
 * clears it before the base unbind. The field name and id differ, so both must stay matched.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class ShaheBaiduActivity_ViewBinding extends BaseAdvActivity_ViewBinding {
    private ShaheBaiduActivity target;

    @UiThread
    public ShaheBaiduActivity_ViewBinding(ShaheBaiduActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaheBaiduActivity_ViewBinding(ShaheBaiduActivity target, View source) {
        super(target, source);

        this.target = target;

        target.adsBaidu = Utils.findRequiredViewAsType(source, R.id.advPraent, "field 'adsBaidu'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ShaheBaiduActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Cleared before super.unbind, reversing the construction order.
        target.adsBaidu = null;
        super.unbind();
    }
}
