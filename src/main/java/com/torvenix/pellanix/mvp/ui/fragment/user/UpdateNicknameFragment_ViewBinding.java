/*
 * Butter Knife view binding for UpdateNicknameFragment. The constructor finds the nickname input
 * field and its error label in the given layout and stores them on the fragment; a missing id or a
 * wrong view type makes the constructor throw. unbind() clears both references and can succeed
 * only once.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class UpdateNicknameFragment_ViewBinding implements Unbinder {
  private UpdateNicknameFragment target;

  @UiThread
  public UpdateNicknameFragment_ViewBinding(UpdateNicknameFragment target, View source) {
    this.target = target;

    target.inputNicknameEt = Utils.findRequiredViewAsType(source, R.id.id_et_fragment_updateNickname_inputNickname, "field 'inputNicknameEt'", TextInputEditText.class);
    target.showNicknameErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_updateNickname_showNicknameErr, "field 'showNicknameErrTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNicknameFragment target = this.target;
    // Because the first unbind() sets target to null, any later call fails here rather than
    // clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.inputNicknameEt = null;
    target.showNicknameErrTv = null;
  }
}
