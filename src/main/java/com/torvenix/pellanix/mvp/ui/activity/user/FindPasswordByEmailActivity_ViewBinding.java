/*
 * Connects FindPasswordByEmailActivity's eight annotated fields and its onClick handler to the
 * layout. The constructor finds each required view by id and casts it to the field's type. It
 * attaches debounced listeners so both the get-code button and the confirm button forward to
 * onClick. unbind clears every field and both listeners, and a second call throws because target
 * is already null.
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

public class FindPasswordByEmailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind relies on this.
   */
  private FindPasswordByEmailActivity target;

  /**
   * Kept so unbind can detach the get-code button's listener.
   */
  private View viewGetIdentifyingCode;

  private View viewConfirm;

  @UiThread
  public FindPasswordByEmailActivity_ViewBinding(FindPasswordByEmailActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordByEmailActivity_ViewBinding(final FindPasswordByEmailActivity target,
      View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_findByEmail_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.inputIdentifyingCodeEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_findByEmail_inputIdentifyingCode, "field 'inputIdentifyingCodeEt'", TextInputEditText.class);
    // One lookup serves both as the getIdentifyingCodeBtn field and as a click source for onClick.
    view = Utils.findRequiredView(source, R.id.id_btn_activity_findByEmail_getIdentifyingCode, "field 'getIdentifyingCodeBtn' and method 'onClick'");
    target.getIdentifyingCodeBtn = Utils.castView(view, R.id.id_btn_activity_findByEmail_getIdentifyingCode, "field 'getIdentifyingCodeBtn'", Button.class);
    viewGetIdentifyingCode = view;
    // The debouncing listener ignores a tap that follows another too quickly, then forwards to
    // onClick. This keeps a fast double tap from queuing a second code request before the
    // countdown disables the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.showIdentifyingCodeErrTv = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_findByEmail_showIdentifyingCodeErr, "field 'showIdentifyingCodeErrTv'", TextView.class);
    // The confirm button is bound the same way and also routes to onClick, where the view id picks
    // the branch.
    view = Utils.findRequiredView(source, R.id.id_btn_activity_findByEmail_confirm, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.id_btn_activity_findByEmail_confirm, "field 'confirmBtn'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The email field and both input containers are bound after the buttons; each lookup is
    // independent, so the order has no effect.
    target.inputEmailEt = Utils.findRequiredViewAsType(source, R.id.id_et_activity_findByEmail_inputEmail, "field 'inputEmailEt'", TextInputEditText.class);
    target.idTilActivityFindByEmailInputEmailContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_findByEmail_inputEmailContainer, "field 'idTilActivityFindByEmailInputEmailContainer'", TextInputLayout.class);
    target.idTilActivityFindByEmailInputIdentifyingCodeContainer = Utils.findRequiredViewAsType(source, R.id.id_til_activity_findByEmail_inputIdentifyingCodeContainer, "field 'idTilActivityFindByEmailInputIdentifyingCodeContainer'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordByEmailActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.inputIdentifyingCodeEt = null;
    target.getIdentifyingCodeBtn = null;
    target.showIdentifyingCodeErrTv = null;
    target.confirmBtn = null;
    target.inputEmailEt = null;
    target.idTilActivityFindByEmailInputEmailContainer = null;
    target.idTilActivityFindByEmailInputIdentifyingCodeContainer = null;

    // Detaching the listeners means the buttons stop referencing the activity once unbound.
    viewGetIdentifyingCode.setOnClickListener(null);
    viewGetIdentifyingCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
