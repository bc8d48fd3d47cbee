/*
 * Extends the base binding to bind the ad image and skip text of ShaheAdvOpenActivity, and routes
 * clicks on both to onViewClicked. super runs first, so app_icon is bound before these views.
 * unbind clears these fields and listeners, then calls super.unbind to clear app_icon.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

import pl.droidsonroids.gif.GifImageView;

public class ShaheAdvOpenActivity_ViewBinding extends BaseAdvActivity_ViewBinding {
    private ShaheAdvOpenActivity target;

    /**
     * The views are kept here so unbind can detach their listeners even after the target's fields
     * are nulled.
     */
    private View advOpenIvView;
    private View advOpenTimeView;

    @UiThread
    public ShaheAdvOpenActivity_ViewBinding(ShaheAdvOpenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaheAdvOpenActivity_ViewBinding(final ShaheAdvOpenActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The required lookup and the cast are separate steps. The description names both the
        // field and the click method for the error message.
        view = Utils.findRequiredView(source, R.id.adv_open_iv, "field 'advOpenIv' and method 'onViewClicked'");
        target.advOpenIv = Utils.castView(view, R.id.adv_open_iv, "field 'advOpenIv'", GifImageView.class);
        advOpenIvView = view;
        // Each click is forwarded to the activity. Rapid repeat clicks are suppressed by
        // ButterKnife's debouncing listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.adv_open_time_tv, "field 'advOpenTimeTv' and method 'onViewClicked'");
        target.advOpenTimeTv = Utils.castView(view, R.id.adv_open_time_tv, "field 'advOpenTimeTv'", TextView.class);
        advOpenTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ShaheAdvOpenActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.advOpenIv = null;
        target.advOpenTimeTv = null;

        // Detaching the listeners drops the anonymous callbacks that hold the activity.
        advOpenIvView.setOnClickListener(null);
        advOpenIvView = null;
        advOpenTimeView.setOnClickListener(null);
        advOpenTimeView = null;

        // The base unbind runs last, after this binding's own target is already nulled.
        super.unbind();
    }
}
