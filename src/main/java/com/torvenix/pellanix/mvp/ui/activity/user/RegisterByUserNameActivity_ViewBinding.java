/*
 * Links the activity's annotated fields and click handler to the views in its layout, and removes
 * that link again. The constructor finds each view by id, assigns it to the target's field, and
 * for the four clickable views installs a debouncing listener that forwards to target.onClick.
 * unbind clears the fields and listeners and can run once.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

/**
 * Keeps the target and the four clickable views so that unbind can detach their listeners
 * afterwards.
 */
public class RegisterByUserNameActivity_ViewBinding implements Unbinder {
  private RegisterByUserNameActivity target;

  private View protocolsView;

  private View nextStepView;

  private View passwordToggleView;

  private View useTelView;

  @UiThread
  public RegisterByUserNameActivity_ViewBinding(RegisterByUserNameActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterByUserNameActivity_ViewBinding(final RegisterByUserNameActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_registerByUsername_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.inputUsernameEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByUsername_inputUsername, "field 'inputUsernameEt'", TextInputEditText.class);
    target.showUsernameErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByUsername_showUsernameErr, "field 'showUsernameErrTv'", TextView.class);
    target.inputPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_registerByUsername_inputPassword, "field 'inputPasswordEt'", TextInputEditText.class);
    target.showPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_registerByUsername_showPasswordErr, "field 'showPasswordErrTv'", TextView.class);
    // The protocols text is both a bound field and a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.id_tv_activity_registerByUsername_protocols, "field 'protocolsTv' and method 'onClick'");
    target.protocolsTv = Utils.castView(view, R.id.id_tv_activity_registerByUsername_protocols, "field 'protocolsTv'", TextView.class);
    protocolsView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still being handled, then forwards the click to the activity's single onClick
    // switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener here, because the activity attaches its own throttled RxView
    // subscription to this view.
    target.register = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_oneKeyRegister_register, "field 'register'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_activity_register_password_toggle, "field 'passwordToggle' and method 'onClick'");
    target.passwordToggle = Utils.castView(view, R.id.cb_activity_register_password_toggle, "field 'passwordToggle'", CheckBox.class);
    passwordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next-step and phone-login views have no fields and are kept only so their listeners can
    // be removed.
    view = Utils.findRequiredView(source, R.id.id_btn_activity_registerByUsername_nextStep, "method 'onClick'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_activity_registerByUsername_useTel, "method 'onClick'");
    useTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterByUserNameActivity target = this.target;
    // A second call throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.inputUsernameEt = null;
    target.showUsernameErrTv = null;
    target.inputPasswordEt = null;
    target.showPasswordErrTv = null;
    target.protocolsTv = null;
    target.register = null;
    target.passwordToggle = null;

    // Removing each listener drops the reference it holds to the activity.
    protocolsView.setOnClickListener(null);
    protocolsView = null;
    passwordToggleView.setOnClickListener(null);
    passwordToggleView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    useTelView.setOnClickListener(null);
    useTelView = null;
  }
}
