/*
 * Butter Knife binding for UpdateSexFragment. The constructor finds the male and female radio
 * buttons and their radio group in the given layout and assigns them to the fragment; a missing id
 * or a wrong view type makes it throw. unbind() clears all three references, and no listeners are
 * attached here.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class UpdateSexFragment_ViewBinding implements Unbinder {
  private UpdateSexFragment target;

  @UiThread
  public UpdateSexFragment_ViewBinding(UpdateSexFragment target, View source) {
    this.target = target;

    target.maleRb = Utils.findRequiredViewAsType(source, R.id.id_rb_fragment_updateSex_male, "field 'maleRb'", AppCompatRadioButton.class);
    target.femaleRb = Utils.findRequiredViewAsType(source, R.id.id_rb_fragment_updateSex_female, "field 'femaleRb'", AppCompatRadioButton.class);
    target.sexSelectorRg = Utils.findRequiredViewAsType(source, R.id.id_rg_fragment_updateSex_selector, "field 'sexSelectorRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateSexFragment target = this.target;
    // The first unbind() nulls target, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.maleRb = null;
    target.femaleRb = null;
    target.sexSelectorRg = null;
  }
}
