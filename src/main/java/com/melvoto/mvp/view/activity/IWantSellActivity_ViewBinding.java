/*
 * Binds the views of IWantSellActivity. The constructor looks up each required view by resource id
 * inside a source view and stores it, cast to its widget type, in the matching activity field.
 * unbind() nulls the same fields again. The one-argument form uses the window's decor view as the
 * source, so it must run after the activity's content view is set.
 */
package com.melvoto.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.melvoto.weiget.LastInputEditText;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;

public class IWantSellActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind(), which marks this binding as
   * cleared.
   */
  private IWantSellActivity target;

  /**
   * Binds against the whole window, so any view in the activity's layout can be found by its id.
   */
  @UiThread
  public IWantSellActivity_ViewBinding(IWantSellActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at bind time if a view with that id is missing or has another type, and the
   * quoted field name goes into the error message. That way a layout mismatch shows at startup
   * rather than as a later null field.
   */
  @UiThread
  public IWantSellActivity_ViewBinding(IWantSellActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'actionBar'", ImageButton.class);
    target.choiceGame = Utils.findRequiredViewAsType(source, R.id.choice_game, "field 'choiceGame'", TextView.class);
    target.choiceGameminnumber = Utils.findRequiredViewAsType(source, R.id.choice_gameminnumber, "field 'choiceGameminnumber'", TextView.class);
    target.inputServiceNumber = Utils.findRequiredViewAsType(source, R.id.input_service_number, "field 'inputServiceNumber'", LastInputEditText.class);
    target.inputPrice = Utils.findRequiredViewAsType(source, R.id.input_price, "field 'inputPrice'", LastInputEditText.class);
    target.poundageTv = Utils.findRequiredViewAsType(source, R.id.poundage_tv, "field 'poundageTv'", TextView.class);
    target.poundageInput = Utils.findRequiredViewAsType(source, R.id.poundage_input, "field 'poundageInput'", TextView.class);
    target.poundageLayout = Utils.findRequiredViewAsType(source, R.id.poundage_layout, "field 'poundageLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.twopwd = Utils.findRequiredViewAsType(source, R.id.twopwd, "field 'twopwd'", EditText.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    target.btnMyimg = Utils.findRequiredViewAsType(source, R.id.btn_myimg, "field 'btnMyimg'", RadioButton.class);
    target.kefuHint = Utils.findRequiredViewAsType(source, R.id.kefu_hint, "field 'kefuHint'", TextView.class);
    target.btnKefuimg = Utils.findRequiredViewAsType(source, R.id.btn_kefuimg, "field 'btnKefuimg'", RadioButton.class);
    target.xlayout = Utils.findRequiredViewAsType(source, R.id.xlayout, "field 'xlayout'", RadioGroup.class);
    target.nineImg = Utils.findRequiredViewAsType(source, R.id.nine_img, "field 'nineImg'", MultiPickResultView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // The NestedScrollView is bound like the other views, so the activity can scroll the form
    // through this field.
    target.mIwantsellparent = Utils.findRequiredViewAsType(source, R.id.iwantsellparent, "field 'mIwantsellparent'", NestedScrollView.class);
  }

  /**
   * Clears the same fields that the constructor set, so the activity holds no view references
   * after this call.
   */
  @Override
  @CallSuper
  public void unbind() {
    IWantSellActivity target = this.target;
    // A second call finds the target already null and throws, so unbind() may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.actionBar = null;
    target.choiceGame = null;
    target.choiceGameminnumber = null;
    target.inputServiceNumber = null;
    target.inputPrice = null;
    target.poundageTv = null;
    target.poundageInput = null;
    target.poundageLayout = null;
    target.title = null;
    target.content = null;
    target.twopwd = null;
    target.llLayout = null;
    target.btnMyimg = null;
    target.kefuHint = null;
    target.btnKefuimg = null;
    target.xlayout = null;
    target.nineImg = null;
    target.btnSubmit = null;
    target.mIwantsellparent = null;
  }
}
