/*
 * Assigns each view field of BuyNowActivity from the inflated layout and clears them again on
 * unbind. The constructor finds every view by id and type inside the source view and stores it on
 * the target; findRequiredViewAsType fails, naming the field, when a view is missing or has the
 * wrong type. unbind drops the target reference first and then nulls each field, so a second call
 * is rejected.
 */
package com.melvoto.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoto.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class BuyNowActivity_ViewBinding implements Unbinder {
    private BuyNowActivity target;

    @UiThread
    public BuyNowActivity_ViewBinding(BuyNowActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set on
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyNowActivity_ViewBinding(BuyNowActivity target, View source) {
        this.target = target;
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.transactionImg = Utils.findRequiredViewAsType(source, R.id.transaction_img, "field 'transactionImg'", ImageView.class);
        target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.allPrice = Utils.findRequiredViewAsType(source, R.id.allPrice, "field 'allPrice'", TextView.class);
        target.subMoney = Utils.findRequiredViewAsType(source, R.id.sub_money, "field 'subMoney'", TextView.class);
        target.imgChoice = Utils.findRequiredViewAsType(source, R.id.imgChoice, "field 'imgChoice'", ImageView.class);
        target.payPrice = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'payPrice'", TextView.class);
        target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
        target.payLayout = Utils.findRequiredViewAsType(source, R.id.payLayout, "field 'payLayout'", LinearLayout.class);
        target.payRecycleView = Utils.findRequiredViewAsType(source, R.id.pay_recycleView, "field 'payRecycleView'", RecyclerView.class);
        target.mTvPayWelfare = Utils.findRequiredViewAsType(source, R.id.tv_pay_welfare, "field 'mTvPayWelfare'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BuyNowActivity target = this.target;
        // A second unbind throws because the target reference was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled so the instance is marked unbound even if a later
        // step fails.
        this.target = null;

        target.actionBar = null;
        target.transactionImg = null;
        target.tvIntroduction = null;
        target.tvGameName = null;
        target.allPrice = null;
        target.subMoney = null;
        target.imgChoice = null;
        target.payPrice = null;
        target.btnBuy = null;
        target.payLayout = null;
        target.payRecycleView = null;
        target.mTvPayWelfare = null;
    }
}
