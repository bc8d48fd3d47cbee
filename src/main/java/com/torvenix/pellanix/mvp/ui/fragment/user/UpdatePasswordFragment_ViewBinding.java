/*
 * Butter Knife binding for UpdatePasswordFragment. The constructor finds each bound view in the
 * source layout, throwing if an id is missing or has the wrong type, and assigns it to the
 * fragment's fields. It also attaches debouncing click listeners to the confirm button and both
 * visibility toggles, all forwarding to the fragment's single onClick. unbind() clears the fields,
 * removes those listeners and can succeed only once.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class UpdatePasswordFragment_ViewBinding implements Unbinder {
  private UpdatePasswordFragment target;

  /**
   * Views that received click listeners are kept so unbind() can detach the listeners from them.
   */
  private View confirmBtnView;
  private View oldPasswordToggleView;
  private View newPasswordToggleView;

  @UiThread
  public UpdatePasswordFragment_ViewBinding(final UpdatePasswordFragment target, View source) {
    this.target = target;

    target.inputOldPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_fragment_updatePassword_inputOldPassword, "field 'inputOldPasswordEt'", TextInputEditText.class);
    target.showOldPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_updatePassword_showOldPasswordErr, "field 'showOldPasswordErrTv'", TextView.class);
    target.inputNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.id_et_updatePassword_inputNewPassword, "field 'inputNewPasswordEt'", TextInputEditText.class);
    target.showNewPasswordErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_updatePassword_showNewPasswordErr, "field 'showNewPasswordErrTv'", TextView.class);
    View view;
    // findRequiredView followed by castView replaces the single typed lookup because the untyped
    // View is also needed for the listener and for unbind().
    view = Utils.findRequiredView(source, R.id.id_btn_updatePassword_confirm, "field 'comfirmBtn' and method 'onClick'");
    target.comfirmBtn = Utils.castView(view, R.id.id_btn_updatePassword_confirm, "field 'comfirmBtn'", Button.class);
    confirmBtnView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_et_updatePassword_old_password_toggle, "field 'oldPasswordToggle' and method 'onClick'");
    target.oldPasswordToggle = Utils.castView(view, R.id.id_et_updatePassword_old_password_toggle, "field 'oldPasswordToggle'", CheckBox.class);
    oldPasswordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_et_updatePassword_password_toggle, "field 'newPasswordToggle' and method 'onClick'");
    target.newPasswordToggle = Utils.castView(view, R.id.id_et_updatePassword_password_toggle, "field 'newPasswordToggle'", CheckBox.class);
    newPasswordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // No listener is attached here; the fragment handles forgetPassword clicks itself with RxView.
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'forgetPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordFragment target = this.target;
    // After the first unbind() target is null, so a second call throws instead of touching
    // released views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.inputOldPasswordEt = null;
    target.showOldPasswordErrTv = null;
    target.inputNewPasswordEt = null;
    target.showNewPasswordErrTv = null;
    target.comfirmBtn = null;
    target.oldPasswordToggle = null;
    target.newPasswordToggle = null;
    target.forgetPassword = null;

    // Removing the listeners stops the views from calling into the fragment once its fields are
    // cleared.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    oldPasswordToggleView.setOnClickListener(null);
    oldPasswordToggleView = null;
    newPasswordToggleView.setOnClickListener(null);
    newPasswordToggleView = null;
  }
}
