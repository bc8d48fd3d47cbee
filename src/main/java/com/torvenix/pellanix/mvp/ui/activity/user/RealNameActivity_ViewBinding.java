/*
 * Butter Knife binding for RealNameActivity: it looks up the eight form views, which are the
 * action bar, four input fields, the get-code text, the submit button and the notice text, and
 * assigns them to the activity's package-visible fields. Every lookup is required, so a missing id
 * or a view of the wrong type fails while binding. Unbind clears the stored target first and then
 * all eight fields.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class RealNameActivity_ViewBinding implements Unbinder {
  private RealNameActivity target;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    // Uses the decor view as root, so the activity's layout must already be inflated when binding
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etUserCardId = Utils.findRequiredViewAsType(source, R.id.et_user_cardId, "field 'etUserCardId'", EditText.class);
    target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'etUserPhone'", EditText.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'submit'", Button.class);
    target.tvRealType = Utils.findRequiredViewAsType(source, R.id.tv_real_type, "field 'tvRealType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameActivity target = this.target;
    // The target is captured and cleared before the fields are nulled, so a repeated unbind throws
    // here instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any countdown tick or presenter callback
    // that touches them must not run after unbind.
    target.actionBar = null;
    target.etUserName = null;
    target.etUserCardId = null;
    target.etUserPhone = null;
    target.etVerificationCode = null;
    target.tvGetCode = null;
    target.submit = null;
    target.tvRealType = null;
  }
}
