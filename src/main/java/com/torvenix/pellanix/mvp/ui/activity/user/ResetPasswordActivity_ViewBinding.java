/*
 * Connects ResetPasswordActivity's annotated fields to views in its window and sends confirm
 * button taps to its onClick. The constructor looks up each view by id and fails fast if one is
 * missing or has the wrong type. unbind clears the same references and detaches the click
 * listener, and it may be called only once per binding.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    private View confirmView;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_resetPassword_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.inputPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_resetPassword_inputPassword, "field 'inputPasswordEt'", TextInputEditText.class);
        target.inputPasswordContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_resetPassword_inputPasswordContainer, "field 'inputPasswordContainer'", TextInputLayout.class);
        target.showPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_resetPassword_showPasswordErr, "field 'showPasswordErrTv'", TextView.class);
        // The description names both the field and the method, so a missing-view error says which
        // member needed the view.
        view = Utils.findRequiredView(source, R.id.id_btn_activity_resetPassword_confirm, "field 'confirmBtn' and method 'onClick'");
        target.confirmBtn = Utils.castView(view, R.id.id_btn_activity_resetPassword_confirm, "field 'confirmBtn'", Button.class);
        // Kept so that unbind can still detach the listener after the target's field has been
        // nulled.
        confirmView = view;
        // ButterKnife's debouncing listener ignores repeated clicks that arrive within the same
        // frame, so a quick double tap normally reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // The first call clears target, so any second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.inputPasswordEt = null;
        target.inputPasswordContainer = null;
        target.showPasswordErrTv = null;
        target.confirmBtn = null;

        // Removing the listener stops the button from holding a reference back to the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
