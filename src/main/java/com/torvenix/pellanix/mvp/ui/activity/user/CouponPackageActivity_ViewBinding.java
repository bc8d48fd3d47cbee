/*
 * Connects CouponPackageActivity's annotated fields and click handler to its layout. The
 * constructor looks up each required view by id and casts it to the field type. It also attaches
 * debounced listeners that forward clicks on txt_buy_card and txt_voucher to onclick. unbind
 * reverses all of this and may run only once.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class CouponPackageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CouponPackageActivity target;

  private View viewBuyCard;

  /**
   * txt_voucher has no field in the activity, so this reference is the only way unbind can reach
   * it to drop its listener.
   */
  private View viewVoucher;

  @UiThread
  public CouponPackageActivity_ViewBinding(CouponPackageActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponPackageActivity_ViewBinding(final CouponPackageActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.bm_app_card_viewpager, "field 'viewPager'", ViewPager.class);
    // txt_buy_card is looked up once and serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.txt_buy_card, "field 'txt_buy_card' and method 'onclick'");
    target.txt_buy_card = Utils.castView(view, R.id.txt_buy_card, "field 'txt_buy_card'", TextView.class);
    viewBuyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.view_card = Utils.findRequiredView(source, R.id.view_card, "field 'view_card'");
    view = Utils.findRequiredView(source, R.id.txt_voucher, "method 'onclick'");
    viewVoucher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponPackageActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.mMagicIndicator = null;
    target.viewPager = null;
    target.txt_buy_card = null;
    target.view_card = null;

    // Clearing the listeners stops the views from holding the activity after unbinding.
    viewBuyCard.setOnClickListener(null);
    viewBuyCard = null;
    viewVoucher.setOnClickListener(null);
    viewVoucher = null;
  }
}
