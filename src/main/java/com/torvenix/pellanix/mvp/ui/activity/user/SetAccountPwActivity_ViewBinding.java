/*
 * Connects a SetAccountPwActivity to its layout. The constructor looks up each required view by id
 * and stores the typed ones in the activity's fields. It also hooks the password toggle, the
 * clear-input icon and the next-step button to the activity's single onClick. The clickable views
 * are kept here as well, so unbind can detach their listeners later. Construction must happen
 * after the layout is set, and unbind may run once; a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class SetAccountPwActivity_ViewBinding implements Unbinder {
    private SetAccountPwActivity target;

    private View viewPasswordToggle;
    private View viewClearInput;
    private View viewNextStep;

    @UiThread
    public SetAccountPwActivity_ViewBinding(SetAccountPwActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetAccountPwActivity_ViewBinding(final SetAccountPwActivity target, View source) {
        this.target = target;

        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_registerByUsername_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
        target.mEtUserPassWord = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'mEtUserPassWord'", EditText.class);

        // The description string only feeds the error message raised when the id is absent. This
        // view is both cast into a field and given a click handler.
        View view = Utils.findRequiredView(source, R.id.iv_activity_login_password_toggle, "field 'passwordToggle' and method 'onClick'");
        target.passwordToggle = Utils.castView(view, R.id.iv_activity_login_password_toggle, "field 'passwordToggle'", CheckBox.class);
        viewPasswordToggle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view1 = Utils.findRequiredView(source, R.id.iv_activity_login_inputUsername_clear, "field 'ivClearInput' and method 'onClick'");
        target.ivClearInput = Utils.castView(view1, R.id.iv_activity_login_inputUsername_clear, "field 'ivClearInput'", ImageView.class);
        viewClearInput = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The next-step button gets a handler but no field, so the activity reaches it only
        // through the View passed to onClick.
        View view2 = Utils.findRequiredView(source, R.id.id_btn_activity_registerByUsername_nextStep, "method 'onClick'");
        viewNextStep = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SetAccountPwActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the check above. Listeners are removed
        // so the views stop calling into an activity that has been unbound.
        this.target = null;
        target.actionBar = null;
        target.mEtUserName = null;
        target.mEtUserPassWord = null;
        target.passwordToggle = null;
        target.ivClearInput = null;
        viewPasswordToggle.setOnClickListener(null);
        viewPasswordToggle = null;
        viewClearInput.setOnClickListener(null);
        viewClearInput = null;
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
    }
}
