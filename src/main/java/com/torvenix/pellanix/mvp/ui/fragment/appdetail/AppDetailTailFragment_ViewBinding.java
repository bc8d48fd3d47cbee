/*
 * Connects AppDetailTailFragment's view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id inside the given source view, casts the result to the
 * field's widget type and assigns it on the target. unbind nulls the same fields and drops the
 * stored target. The constructor must run after the layout exists. unbind works only once: a
 * second call finds target already null and throws.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.pellanix.virtual.R;

public class AppDetailTailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it to detect a repeated call.
   */
  private AppDetailTailFragment target;

  /**
   * Every lookup is required. A missing id or a view of a different class fails here, and the
   * quoted field text names the field in that error, so a layout change shows up as soon as the
   * fragment binds.
   */
  @UiThread
  public AppDetailTailFragment_ViewBinding(AppDetailTailFragment target, View source) {
    this.target = target;

    // Open-service section: the status and explanation texts, the horizontal scroller, and its
    // surrounding relative layout.
    target.mTvOpenServiceState = Utils.findRequiredViewAsType(source, R.id.tv_open_service_state, "field 'mTvOpenServiceState'", TextView.class);
    target.mTvOpenServiceExplain = Utils.findRequiredViewAsType(source, R.id.tv_open_service_explain, "field 'mTvOpenServiceExplain'", TextView.class);
    target.mAppDetailOpenService = Utils.findRequiredViewAsType(source, R.id.hsv_appDetail_open_service, "field 'mAppDetailOpenService'", HorizontalScrollView.class);
    target.mRlAppDetailKaiFuMsg = Utils.findRequiredViewAsType(source, R.id.rl_appDetail_open_service, "field 'mRlAppDetailKaiFuMsg'", RelativeLayout.class);
    // This field is bound as a plain View with no cast, so any widget class works for this divider
    // id.
    target.mViewLineOpenService = Utils.findRequiredView(source, R.id.line_appDetail_open_service, "field 'mViewLineOpenService'");
    // The linear layout here and the image container pair below sit inside horizontal scrollers,
    // so children added to them scroll sideways.
    target.mLinearOpenService = Utils.findRequiredViewAsType(source, R.id.ll_appDetail_open_service, "field 'mLinearOpenService'", LinearLayout.class);
    target.mAppDetailImgContainer = Utils.findRequiredViewAsType(source, R.id.hsv_appDetail_imgContainer, "field 'mAppDetailImgContainer'", HorizontalScrollView.class);
    target.mLlAppDetailImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_appDetail_imgContainer, "field 'mLlAppDetailImgContainer'", LinearLayout.class);
    // Tag area: the row, a FlowLineLayout from the common widget library, and the "more" arrow
    // image. The flow layout's field type must match that class exactly for the cast to pass.
    target.mLinearTag = Utils.findRequiredViewAsType(source, R.id.linear_tag, "field 'mLinearTag'", LinearLayout.class);
    target.mTvAppDetailTagRlt = Utils.findRequiredViewAsType(source, R.id.tv_appDetail_tag_rlt, "field 'mTvAppDetailTagRlt'", FlowLineLayout.class);
    target.mIvMoreTag = Utils.findRequiredViewAsType(source, R.id.iv_more_tag, "field 'mIvMoreTag'", ImageView.class);
    // Travel-benefit block: container, inner list, condition text and status text.
    target.mRelativeTravelBenefits = Utils.findRequiredViewAsType(source, R.id.relative_travel_benefits, "field 'mRelativeTravelBenefits'", RelativeLayout.class);
    target.mLinearTravelBenefits = Utils.findRequiredViewAsType(source, R.id.linear_travel_benefits, "field 'mLinearTravelBenefits'", LinearLayout.class);
    target.mTvTravelConditionsSuccess = Utils.findRequiredViewAsType(source, R.id.tv_travel_conditions_success, "field 'mTvTravelConditionsSuccess'", TextView.class);
    target.mTvTravelStatus = Utils.findRequiredViewAsType(source, R.id.tv_travel_status, "field 'mTvTravelStatus'", TextView.class);
    // Activity bulletin block. The field spelled mLinerActivityBulletin binds the bulletin content
    // layout, and its id differs from the field name.
    target.mRelativeActivityBulletin = Utils.findRequiredViewAsType(source, R.id.relative_activity_bulletin, "field 'mRelativeActivityBulletin'", RelativeLayout.class);
    target.mLinerActivityBulletin = Utils.findRequiredViewAsType(source, R.id.linear_activity_bulletin_content, "field 'mLinerActivityBulletin'", LinearLayout.class);
    target.mActivityRebate = Utils.findRequiredViewAsType(source, R.id.tv_activity_rebate, "field 'mActivityRebate'", TextView.class);
    target.mViewAllBulletin = Utils.findRequiredViewAsType(source, R.id.view_all_bulletin, "field 'mViewAllBulletin'", TextView.class);
    // Rebate block: content text, apply action, view-all link and automatic-rebate text, all bound
    // as TextView.
    target.mRelativeRevaluationRebate = Utils.findRequiredViewAsType(source, R.id.relative_revaluation_rebate, "field 'mRelativeRevaluationRebate'", RelativeLayout.class);
    target.mRevaluationRebateContent = Utils.findRequiredViewAsType(source, R.id.revaluation_rebate_content, "field 'mRevaluationRebateContent'", TextView.class);
    target.mTvApplyRebate = Utils.findRequiredViewAsType(source, R.id.tv_apply_rebate, "field 'mTvApplyRebate'", TextView.class);
    target.mViewAllRebate = Utils.findRequiredViewAsType(source, R.id.view_all_rebate, "field 'mViewAllRebate'", TextView.class);
    target.mTvAppDetailAutoRebate = Utils.findRequiredViewAsType(source, R.id.tv_appDetail_auto_rebate, "field 'mTvAppDetailAutoRebate'", TextView.class);
    // Double-recharge row, with its title and number texts.
    target.mRlAppDetailDoubleRecharge = Utils.findRequiredViewAsType(source, R.id.rl_appDetail_double_recharge, "field 'mRlAppDetailDoubleRecharge'", RelativeLayout.class);
    target.mTvDoubleRechargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_double_recharge_title, "field 'mTvDoubleRechargeTitle'", TextView.class);
    target.mTvDoubleRechargeNum = Utils.findRequiredViewAsType(source, R.id.tv_double_recharge_num, "field 'mTvDoubleRechargeNum'", TextView.class);
    // Welfare and recent-update blocks. Each pairs a relative layout container with content text
    // and a view-all text.
    target.mRelativeAbnormalWelfare = Utils.findRequiredViewAsType(source, R.id.relative_abnormal_welfare, "field 'mRelativeAbnormalWelfare'", RelativeLayout.class);
    target.mAbnormalWelfareContent = Utils.findRequiredViewAsType(source, R.id.abnormal_welfare_content, "field 'mAbnormalWelfareContent'", TextView.class);
    target.mViewAllWelfare = Utils.findRequiredViewAsType(source, R.id.view_all_welfare, "field 'mViewAllWelfare'", TextView.class);
    target.mRelativeRecentUpdates = Utils.findRequiredViewAsType(source, R.id.relative_recent_updates, "field 'mRelativeRecentUpdates'", RelativeLayout.class);
    target.mTvLatestEdition = Utils.findRequiredViewAsType(source, R.id.tv_latest_edition, "field 'mTvLatestEdition'", TextView.class);
    target.mLatestEditionContent = Utils.findRequiredViewAsType(source, R.id.latest_edition_content, "field 'mLatestEditionContent'", TextView.class);
    target.mViewAllEdition = Utils.findRequiredViewAsType(source, R.id.view_all_edition, "field 'mViewAllEdition'", TextView.class);
    // Product brief and product information. The field names differ slightly from their ids (brie,
    // produce), and the id column is what the layout must provide.
    target.mRelativeProductBrie = Utils.findRequiredViewAsType(source, R.id.relative_product_brie, "field 'mRelativeProductBrie'", RelativeLayout.class);
    target.mProduceBriefContent = Utils.findRequiredViewAsType(source, R.id.product_brief_content, "field 'mProduceBriefContent'", TextView.class);
    target.mViewAllBrief = Utils.findRequiredViewAsType(source, R.id.view_all_brief, "field 'mViewAllBrief'", TextView.class);
    target.mRelativeProduceInformation = Utils.findRequiredViewAsType(source, R.id.relative_product_information, "field 'mRelativeProduceInformation'", RelativeLayout.class);
    target.mProductInformationContent = Utils.findRequiredViewAsType(source, R.id.product_information_content, "field 'mProductInformationContent'", TextView.class);
    // The report control is bound as an ImageButton, so the layout view must be that class or a
    // subclass of it.
    target.detailReport = Utils.findRequiredViewAsType(source, R.id.app_detail_report, "field 'detailReport'", ImageButton.class);
    // Contact block: the QQ row with its number text, and the communication-group row with its
    // text.
    target.mRelativeContactService = Utils.findRequiredViewAsType(source, R.id.relative_contact_service, "field 'mRelativeContactService'", RelativeLayout.class);
    target.mLinearContactQQ = Utils.findRequiredViewAsType(source, R.id.linear_contact_qq, "field 'mLinearContactQQ'", LinearLayout.class);
    target.mTvServiceQQ = Utils.findRequiredViewAsType(source, R.id.tv_service_qq, "field 'mTvServiceQQ'", TextView.class);
    target.mLinearCommunicationGroup = Utils.findRequiredViewAsType(source, R.id.linear_communication_group, "field 'mLinearCommunicationGroup'", LinearLayout.class);
    target.mTvCommunicationGroup = Utils.findRequiredViewAsType(source, R.id.tv_communication_group, "field 'mTvCommunicationGroup'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation, or these fields keep their
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the stored reference is cleared before the fields are
    // nulled. The binding then lets go of the fragment even if it lives on.
    AppDetailTailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any fragment code that reads these fields gets null. View access must stop
    // once the fragment's view is gone.
    target.mTvOpenServiceState = null;
    target.mTvOpenServiceExplain = null;
    target.mAppDetailOpenService = null;
    target.mRlAppDetailKaiFuMsg = null;
    target.mViewLineOpenService = null;
    target.mLinearOpenService = null;
    target.mAppDetailImgContainer = null;
    target.mLlAppDetailImgContainer = null;
    target.mLinearTag = null;
    target.mTvAppDetailTagRlt = null;
    target.mIvMoreTag = null;
    target.mRelativeTravelBenefits = null;
    target.mLinearTravelBenefits = null;
    target.mTvTravelConditionsSuccess = null;
    target.mTvTravelStatus = null;
    target.mRelativeActivityBulletin = null;
    target.mLinerActivityBulletin = null;
    target.mActivityRebate = null;
    target.mViewAllBulletin = null;
    target.mRelativeRevaluationRebate = null;
    target.mRevaluationRebateContent = null;
    target.mTvApplyRebate = null;
    target.mViewAllRebate = null;
    target.mTvAppDetailAutoRebate = null;
    target.mRlAppDetailDoubleRecharge = null;
    target.mTvDoubleRechargeTitle = null;
    target.mTvDoubleRechargeNum = null;
    target.mRelativeAbnormalWelfare = null;
    target.mAbnormalWelfareContent = null;
    target.mViewAllWelfare = null;
    target.mRelativeRecentUpdates = null;
    target.mTvLatestEdition = null;
    target.mLatestEditionContent = null;
    target.mViewAllEdition = null;
    target.mRelativeProductBrie = null;
    target.mProduceBriefContent = null;
    target.mViewAllBrief = null;
    target.mRelativeProduceInformation = null;
    target.mProductInformationContent = null;
    target.detailReport = null;
    target.mRelativeContactService = null;
    target.mLinearContactQQ = null;
    target.mTvServiceQQ = null;
    target.mLinearCommunicationGroup = null;
    // The order of the clearing has no effect; the only rule is that every field set in the
    // constructor is cleared here as well.
    target.mTvCommunicationGroup = null;
  }
}
