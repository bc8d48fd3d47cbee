/*
 * Binds BmRechargeActivity's views to its fields with ButterKnife and routes clicks on two of them
 * to its methods. The constructor looks every view up once, and unbind releases all of it again.
 * Unbind may run only once per binding.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.XRadioGroup;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class BmRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it and relies on that to refuse a second call.
   */
  private BmRechargeActivity target;

  /**
   * Kept so that unbind can remove the click listener that points at the activity.
   */
  private View viewImgRechargeUrl;

  private View viewTvContantService;

  @UiThread
  public BmRechargeActivity_ViewBinding(BmRechargeActivity target) {
    // An activity binds against its window's decor view, which contains every view of its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BmRechargeActivity_ViewBinding(final BmRechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has a different type; the
    // string names the field in that message.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.bmHint = Utils.findRequiredViewAsType(source, R.id.bm_hint, "field 'bmHint'", TextView.class);
    target.mBmAppPayNum = Utils.findRequiredViewAsType(source, R.id.bm_app_pay_num, "field 'mBmAppPayNum'", XRadioGroup.class);
    target.mBmAppInput = Utils.findRequiredViewAsType(source, R.id.bm_app_input, "field 'mBmAppInput'", EditText.class);
    target.selectMoney = Utils.findRequiredViewAsType(source, R.id.bm_app_pay_select_money, "field 'selectMoney'", TextView.class);
    target.payPay = Utils.findRequiredViewAsType(source, R.id.pay_pay, "field 'payPay'", Button.class);
    target.rbDefaut = Utils.findRequiredViewAsType(source, R.id.rb_defaut, "field 'rbDefaut'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.img_recharge_url, "field 'imgRechargeUrl' and method 'imgactiveUrl'");
    target.imgRechargeUrl = Utils.castView(view, R.id.img_recharge_url, "field 'imgRechargeUrl'", ImageView.class);
    viewImgRechargeUrl = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap runs imgactiveUrl once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgactiveUrl(v);
      }
    });
    target.payRecycleView = Utils.findRequiredViewAsType(source, R.id.pay_recycleView, "field 'payRecycleView'", RecyclerView.class);
    // This view has no field, only a click method, so just the view is kept for removing its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_contant_service, "method 'contactService'");
    viewTvContantService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactService(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BmRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.bmHint = null;
    target.mBmAppPayNum = null;
    target.mBmAppInput = null;
    target.selectMoney = null;
    target.payPay = null;
    target.rbDefaut = null;
    target.imgRechargeUrl = null;
    target.payRecycleView = null;

    // Removing the listeners means the views no longer refer to the activity through the anonymous
    // listener classes.
    viewImgRechargeUrl.setOnClickListener(null);
    viewImgRechargeUrl = null;
    viewTvContantService.setOnClickListener(null);
    viewTvContantService = null;
  }
}
