/*
 * Binds forty views of TransactionDetailsActivity into its fields, wires two click handlers, and
 * undoes both in unbind. The constructor runs on the UI thread and does every field lookup first.
 * It then gives the back view and the audit-status button debounced listeners that call the
 * activity's onclick and onViewClicked. The two clicked views are kept in their own fields so
 * unbind can remove those listeners. Each listener captures the activity, so a listener left on a
 * view would keep the activity reachable from that view.
 */
package com.melvoto.mvp.view.activity;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.GoodsScoreBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.contract.TransactionDetailsContract;
import com.melvoto.mvp.presenter.TransactionDetailsPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.DrawableUtils;
import com.melvoto.utils.MoneyUtils;
import com.pellanix.basecommonlib.adapter.recyclerview.CommonAdapter;
import com.pellanix.basecommonlib.adapter.recyclerview.MultiItemTypeAdapter;
import com.pellanix.basecommonlib.adapter.recyclerview.ViewHolder;
import com.pellanix.basecommonlib.entity.ReportShareBean;
import com.pellanix.basecommonlib.interfaces.ImagePattern;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.DisplayUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.TipsDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.melvoto.R;
public class TransactionDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private TransactionDetailsActivity target;
  /**
   * Holds the view with id back only so unbind can remove its click listener; the activity has no
   * field for this view.
   */
  private View view_back;
  /**
   * Same view as the activity's btnAuditStatus field. It is kept separately because unbind nulls
   * that field before removing the listener.
   */
  private View view_btn_auditStatus;

  @UiThread
  public TransactionDetailsActivity_ViewBinding(TransactionDetailsActivity target) {
    // With the decor view as root, lookups reach any view in the window, including ones outside
    // the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionDetailsActivity_ViewBinding(final TransactionDetailsActivity target, View source) {
    this.target = target;
    View view;
    // Every field below is required. A missing id, or a view of a different class, throws
    // IllegalStateException naming the quoted field, so after a successful bind none of these is
    // null.
    target.tvCreationTime = Utils.findRequiredViewAsType(source, R.id.tv_creationTime, "field 'tvCreationTime'", TextView.class);
    // btn_auditStatus is bound twice, as this field and further down as the onViewClicked trigger;
    // both refer to the same view.
    target.btnAuditStatus = Utils.findRequiredViewAsType(source, R.id.btn_auditStatus, "field 'btnAuditStatus'", Button.class);
    target.tvInformationState = Utils.findRequiredViewAsType(source, R.id.tv_informationState, "field 'tvInformationState'", TextView.class);
    target.tvGameDownload = Utils.findRequiredViewAsType(source, R.id.tv_gameDownload, "field 'tvGameDownload'", TextView.class);
    // Checked against BmRoundCardImageView, so the layout must place that class under this id.
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.ivGameIcon, "field 'ivGameIcon'", BmRoundCardImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.mRlScoreContainer = Utils.findRequiredViewAsType(source, R.id.rl_score_container, "field 'mRlScoreContainer'", RelativeLayout.class);
    target.mTvScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'mTvScoreNum'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mTvScorePeople = Utils.findRequiredViewAsType(source, R.id.tv_score_people, "field 'mTvScorePeople'", TextView.class);
    // Checked against android.widget.GridLayout, so the layout element under this id must be that
    // class.
    target.mGlScoreTags = Utils.findRequiredViewAsType(source, R.id.gl_score_tags, "field 'mGlScoreTags'", GridLayout.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.iv_editPrice, "field 'editPrice'", ImageView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.transaction_reason, "field 'tvReason'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTrumpetName = Utils.findRequiredViewAsType(source, R.id.tv_trumpetName, "field 'tvTrumpetName'", TextView.class);
    target.tvDistrictService = Utils.findRequiredViewAsType(source, R.id.tv_districtService, "field 'tvDistrictService'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.purchaseSuccess = Utils.findRequiredViewAsType(source, R.id.purchase_success, "field 'purchaseSuccess'", LinearLayout.class);
    target.purchaseTime = Utils.findRequiredViewAsType(source, R.id.purchase_time, "field 'purchaseTime'", TextView.class);
    target.purchaseOrderNo = Utils.findRequiredViewAsType(source, R.id.purchase_order_no, "field 'purchaseOrderNo'", TextView.class);
    target.purchaseAmount = Utils.findRequiredViewAsType(source, R.id.purchase_amount, "field 'purchaseAmount'", TextView.class);
    target.transactionClosed = Utils.findRequiredViewAsType(source, R.id.transaction_closed, "field 'transactionClosed'", LinearLayout.class);
    target.linearDetails = Utils.findRequiredViewAsType(source, R.id.linear_details, "field 'linearDetails'", LinearLayout.class);
    // Typed as plain View, so any view class under item_view passes the check.
    target.viewRecoveryAmount = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'viewRecoveryAmount'", View.class);
    target.tvRecoveryAmount = Utils.findRequiredViewAsType(source, R.id.tv_recovery_amount, "field 'tvRecoveryAmount'", TextView.class);
    target.tvShelfTime = Utils.findRequiredViewAsType(source, R.id.tv_shelf_time, "field 'tvShelfTime'", TextView.class);
    // PatternListView, from the common library, is class-checked just like the platform widgets.
    target.transactionImgList = Utils.findRequiredViewAsType(source, R.id.transaction_img_list, "field 'transactionImgList'", PatternListView.class);
    target.successfulSale = Utils.findRequiredViewAsType(source, R.id.successful_sale, "field 'successfulSale'", LinearLayout.class);
    target.tvSellingTime = Utils.findRequiredViewAsType(source, R.id.tv_selling_time, "field 'tvSellingTime'", TextView.class);
    // The id tv_shelf_time_title_button is stored in cancelTransaction. Because the field name and
    // the id differ, search by id when tracing this view in the layout.
    target.cancelTransaction = Utils.findRequiredViewAsType(source, R.id.tv_shelf_time_title_button, "field 'cancelTransaction'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_serviceCharge, "field 'tvServiceCharge'", TextView.class);
    target.tvAmountAccount = Utils.findRequiredViewAsType(source, R.id.tv_amount_account, "field 'tvAmountAccount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTwoLevelCipher = Utils.findRequiredViewAsType(source, R.id.tv_twoLevel_cipher, "field 'tvTwoLevelCipher'", TextView.class);
    target.linearLevelCipher = Utils.findRequiredViewAsType(source, R.id.linear_twoLevel_cipher, "field 'linearLevelCipher'", LinearLayout.class);
    target.detailsTime = Utils.findRequiredViewAsType(source, R.id.tv_details_time, "field 'detailsTime'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linearInSale = Utils.findRequiredViewAsType(source, R.id.linear_inSale, "field 'linearInSale'", LinearLayout.class);
    target.linearBtnStatus = Utils.findRequiredViewAsType(source, R.id.linear_btn_status, "field 'linearBtnStatus'", LinearLayout.class);
    // Found without a class check, since only setOnClickListener is needed. The quoted method name
    // appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
    view_back = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main thread, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so onclick receives which view fired.
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auditStatus, "method 'onViewClicked'");
    view_btn_auditStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  /**
   * Once this returns, the activity's bound fields are null, and activity code that runs
   * afterwards must not use them.
   */
  @Override
  @CallSuper
  public void unbind() {
    TransactionDetailsActivity target = this.target;
    // Reached on a second unbind, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the activity's hold on its view tree.
    target.tvCreationTime = null;
    target.btnAuditStatus = null;
    target.tvInformationState = null;
    target.tvGameDownload = null;
    target.ivGameIcon = null;
    target.tvGameName = null;
    target.mRlScoreContainer = null;
    target.mTvScoreNum = null;
    target.mRatingBar = null;
    target.mTvScorePeople = null;
    target.mGlScoreTags = null;
    target.editPrice = null;
    target.tvReason = null;
    target.tvTitle = null;
    target.tvTrumpetName = null;
    target.tvDistrictService = null;
    target.tvIntroduction = null;
    target.purchaseSuccess = null;
    target.purchaseTime = null;
    target.purchaseOrderNo = null;
    target.purchaseAmount = null;
    target.transactionClosed = null;
    target.linearDetails = null;
    target.viewRecoveryAmount = null;
    target.tvRecoveryAmount = null;
    target.tvShelfTime = null;
    target.transactionImgList = null;
    target.successfulSale = null;
    target.tvSellingTime = null;
    target.cancelTransaction = null;
    target.tvOrderNo = null;
    target.tvServiceCharge = null;
    target.tvAmountAccount = null;
    target.tvPrice = null;
    target.tvTwoLevelCipher = null;
    target.linearLevelCipher = null;
    target.detailsTime = null;
    target.scrollView = null;
    target.linearInSale = null;
    target.linearBtnStatus = null;

    // Removing the listener cuts the link from this view back to the activity through the
    // listener's captured target.
    view_back.setOnClickListener(null);
    view_back = null;

    // Uses the held reference because target.btnAuditStatus was already nulled above.
    view_btn_auditStatus.setOnClickListener(null);
    view_btn_auditStatus = null;
  }
}
