/*
 * Fills the lower half of an app detail screen from two sources: an AppInfoEntity passed as an
 * argument, and a PeripheralInformationEntity that the host hands over later through
 * showPeripheralInfo. onViewCreated reads the argument and starts the activity-rebate notice
 * request. It then builds the screenshots and tags, and bindAppDetails shows or hides each section
 * and wires its clicks. showPeripheralInfo may be called before the views exist; it stores its
 * entity in peripheralInfo, which onViewCreated replays and the announcement toggle reads. Long
 * texts and the announcement list start collapsed to three lines or rows, and toggle methods track
 * their state in fields. Network replies are observed on the main thread and fill the rebate
 * fields that the activity-rebate click reads.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.common.ImageLoader;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.TextLayoutUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.pellanix.basecommonlib.widget.viewbigimage.BmBigImageActivity;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AnnouncementsEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppScreenshotsEntity;
import com.torvenix.pellanix.data.appdetails.KaifusEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.data.appdetails.TransferencePlansEntity;
import com.torvenix.pellanix.data.model.rebate.NoticeRebateBean;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.GameLabelActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.RecentUpdatesActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.ReportShareActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.dialog.RebateGiftDialog;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.mvp.ui.viewholder.BmDetailsNoticeViewHolder;
import com.torvenix.pellanix.util.CallUtils;
import com.pellanix.basecommonlib.utils.DisplayUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.gamevideo.utils.ScreenUtils;
import com.torvenix.resource.ResourceConfig;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * @Description: 应用详情fragment，
 */
public class AppDetailTailFragment extends BamenFragment {
    /**
     * showScreenshots adds one child per screenshot and reads it back with getChildAt(loop index),
     * so this container is expected to be empty when that method runs.
     */
    @BindView(R.id.ll_appDetail_imgContainer)
    LinearLayout mLlAppDetailImgContainer;//图片容器
    @BindView(R.id.hsv_appDetail_imgContainer)
    HorizontalScrollView mAppDetailImgContainer;//截图布局
    @BindView(R.id.tv_appDetail_tag_rlt)
    FlowLineLayout mTvAppDetailTagRlt;//标签
    @BindView(R.id.iv_more_tag)
    ImageView mIvMoreTag;//查看查看更多标签
    /**
     * Set by handleNoticeResult from the notice reply; showActivityRebateDialog opens the gift
     * dialog only while this is true.
     */
    private boolean activityRebateRead;//活动返利时公告已读未读
    /**
     * Gift list from the same notice reply; it stays null until a reply with status 1 arrives, and
     * the dialog check guards the null and empty cases.
     */
    private List<RebateGiftCodeBean> rebatePropsList;

    //产品信息、产品简介、公告、异常福利、开服信息、充值返利
    @BindView(R.id.relative_activity_bulletin)
    RelativeLayout mRelativeActivityBulletin;//活动公告
    @BindView(R.id.linear_activity_bulletin_content)
    LinearLayout mLinerActivityBulletin;//活动公告内容
    @BindView(R.id.relative_abnormal_welfare)
    RelativeLayout mRelativeAbnormalWelfare;//异常福利
    @BindView(R.id.relative_revaluation_rebate)
    RelativeLayout mRelativeRevaluationRebate;//充值返利
    @BindView(R.id.relative_contact_service)
    RelativeLayout mRelativeContactService;//联系客服
    @BindView(R.id.relative_product_brie)
    RelativeLayout mRelativeProductBrie;//产品简介
    @BindView(R.id.relative_product_information)
    RelativeLayout mRelativeProduceInformation;//产品信息
    @BindView(R.id.relative_recent_updates)
    RelativeLayout mRelativeRecentUpdates;//最近更新

    @BindView(R.id.app_detail_report)
    ImageButton detailReport;//应用举报

    /**
     * Read from the "appListInfo" argument in onViewCreated; the click handlers dereference it
     * when clicked, so they rely on that read having happened.
     */
    private AppInfoEntity appInfo;
    /**
     * Two-value state shared by the three text toggles; each section starts collapsed, matching
     * the three-line limit that updateViewAllVisibility applies.
     */
    private final int stateCollapsed = 1;
    private final int stateExpanded = 2;
    /**
     * One state per expandable text block, so collapsing one block leaves the others as they are.
     */
    private int rebateExpandState = stateCollapsed;
    private int welfareExpandState = stateCollapsed;
    private int briefExpandState = stateCollapsed;

    /**
     * Stored so a call made before the views were bound can be replayed by onViewCreated, and so
     * toggleBulletinExpanded knows how many announcement rows there are.
     */
    private PeripheralInformationEntity peripheralInfo;

    //联系客服
    @BindView(R.id.linear_contact_qq)
    LinearLayout mLinearContactQQ;//联系客服布局
    @BindView(R.id.tv_service_qq)
    TextView mTvServiceQQ;//客服qq
    @BindView(R.id.linear_communication_group)
    LinearLayout mLinearCommunicationGroup;//玩家交流群布局
    @BindView(R.id.tv_communication_group)
    TextView mTvCommunicationGroup;//玩家交流群

    //充值返利
    @BindView(R.id.view_all_rebate)
    TextView mViewAllRebate;//全部返利
    @BindView(R.id.revaluation_rebate_content)
    TextView mRevaluationRebateContent;//返利内容
    @BindView(R.id.tv_apply_rebate)
    TextView mTvApplyRebate;//申请返利
    @BindView(R.id.tv_appDetail_auto_rebate)
    TextView mTvAppDetailAutoRebate;//静默返利

    //活动返利
    @BindView(R.id.rl_appDetail_double_recharge)
    RelativeLayout mRlAppDetailDoubleRecharge;
    @BindView(R.id.tv_activity_rebate)
    TextView mActivityRebate;
    @BindView(R.id.tv_double_recharge_num)
    TextView mTvDoubleRechargeNum;
    @BindView(R.id.tv_double_recharge_title)
    TextView mTvDoubleRechargeTitle;

    //产品简介
    @BindView(R.id.view_all_brief)
    TextView mViewAllBrief;//全部简介
    @BindView(R.id.product_brief_content)
    TextView mProduceBriefContent;//简介内容
    //公告
    @BindView(R.id.view_all_bulletin)
    TextView mViewAllBulletin;//全部公告
    @BindView(R.id.abnormal_welfare_content)
    TextView mAbnormalWelfareContent;//异常福利内容
    //全部异常福利
    @BindView(R.id.view_all_welfare)
    TextView mViewAllWelfare;//全部异常福利
    @BindView(R.id.product_information_content)
    TextView mProductInformationContent;//产品信息内容
    //最近更新
    @BindView(R.id.view_all_edition)
    TextView mViewAllEdition;//查看全部版本
    @BindView(R.id.latest_edition_content)
    TextView mLatestEditionContent;//最新版本内容
    @BindView(R.id.tv_latest_edition)
    TextView mTvLatestEdition;//最新版本号 + 发布时间

    //转游信息
    @BindView(R.id.relative_travel_benefits)
    RelativeLayout mRelativeTravelBenefits;//转游福利
    @BindView(R.id.linear_tag)
    LinearLayout mLinearTag;//标签布局
    @BindView(R.id.tv_travel_status)
    TextView mTvTravelStatus;//转游标签
    @BindView(R.id.linear_travel_benefits)
    LinearLayout mLinearTravelBenefits;//转游福利
    @BindView(R.id.tv_travel_conditions_success)
    TextView mTvTravelConditionsSuccess;//转游条件

    //开服信息
    @BindView(R.id.ll_appDetail_open_service)
    LinearLayout mLinearOpenService;
    @BindView(R.id.line_appDetail_open_service)
    View mViewLineOpenService;
    @BindView(R.id.tv_open_service_state)
    TextView mTvOpenServiceState;
    @BindView(R.id.tv_open_service_explain)
    TextView mTvOpenServiceExplain;
    @BindView(R.id.hsv_appDetail_open_service)
    HorizontalScrollView mAppDetailOpenService;

    @BindView(R.id.rl_appDetail_open_service)
    RelativeLayout mRlAppDetailKaiFuMsg;


    /**
     * Stores the entity under "appListInfo", the key onViewCreated reads; passing it in the
     * argument Bundle as a Serializable lets it be read again when the fragment is recreated.
     */
    public static AppDetailTailFragment newInstance(AppInfoEntity appInfoEntity) {
        AppDetailTailFragment appDetailTailFragment = new AppDetailTailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("appListInfo",appInfoEntity);
        appDetailTailFragment.setArguments(bundle);
        return appDetailTailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_detail_tail;
    }


    /**
     * Order matters: appInfo must be read before anything else, and bindAppDetails runs before the
     * replayed peripheral info. The peripheral info also writes the rebate text, so it is applied
     * last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is null for an instance built without newInstance, and this cast would
        // then throw.
        appInfo = (AppInfoEntity) getArguments().getSerializable("appListInfo");
        if (appInfo != null && appInfo.getApp() != null) {
            // The notice request needs the app's game id, so it starts only when both appInfo and
            // its app are present.
            loadActivityRebate();
        }
        if(!ObjectUtils.isEmpty(appInfo)){
            showScreenshots(appInfo.getAppScreenshots());
            showTags(appInfo.getTags());
        }
        bindAppDetails();
        // Peripheral info handed on before the views existed is applied now.
        if (peripheralInfo != null) {
            showPeripheralInfo(peripheralInfo);
        }
    }

    /**
     * Works through four blocks in a fixed order: transfer welfare, the server-opening list,
     * announcements, then activity rebate. Every bound view is null-checked because this can run
     * before binding. The entity is stored first so the call can be replayed.
     */
    public void showPeripheralInfo(PeripheralInformationEntity peripheralInfo) {
        this.peripheralInfo = peripheralInfo;

        //转游更多信息
        if (ObjectUtils.isEmpty(peripheralInfo.getTransferenceWelfare())||ContextUtils.isDestroyed(getActivity())) {
            if(mRelativeTravelBenefits != null){
                mRelativeTravelBenefits.setVisibility(View.GONE);
            }
        } else {
            // Eligible apps get the red badge reading "立即\n申请"; others get the blue badge reading
            // "转游\n规则". In both states, the badge and the whole row open the transfer page for
            // this app id.
            if (peripheralInfo.getTransferenceWelfare().isOutTransference()) {//可转游
                if (mTvTravelConditionsSuccess != null) {
                    mTvTravelConditionsSuccess.setVisibility(View.VISIBLE);
                }
                if (mTvTravelStatus != null&&!ContextUtils.isDestroyed(getActivity())) {
                    mTvTravelStatus.setBackground(getResources().getDrawable(R.drawable.travel_red));
                    mTvTravelStatus.setText("立即\n申请");
                    mTvTravelStatus.setOnClickListener(view -> openTransferenceApplyFromStatus(peripheralInfo, view));
                    if (mRelativeTravelBenefits != null) {
                        mRelativeTravelBenefits.setOnClickListener(view -> openTransferenceApply(peripheralInfo, view));
                    }
                }
            } else {//不可转游
                if (mTvTravelConditionsSuccess != null) {
                    mTvTravelConditionsSuccess.setVisibility(View.GONE);
                }
                // In the not-eligible branch the section is shown even with no plan list, so its
                // rules badge stays reachable.
                if(mRelativeTravelBenefits != null){
                    mRelativeTravelBenefits.setVisibility(View.VISIBLE);
                }
                if (mTvTravelStatus != null&&!ContextUtils.isDestroyed(getActivity())) {
                    mTvTravelStatus.setBackground(getResources().getDrawable(R.drawable.travel_blue));
                    mTvTravelStatus.setText("转游\n规则");
                    mTvTravelStatus.setOnClickListener(view -> openTransferenceRulesFromBenefits(peripheralInfo, view));
                    if (mRelativeTravelBenefits != null) {
                        mRelativeTravelBenefits.setOnClickListener(view -> openTransferenceRules(peripheralInfo, view));
                    }
                }
            }
            // Each plan becomes a notice row titled with the plan name. Rows are cleared first so
            // that a replayed call does not duplicate them. With 3 plans, rows 0 and 1 keep their
            // divider and row 2 hides it.
            if (peripheralInfo.getTransferenceWelfare().getTransferencePlanWelfare() != null && peripheralInfo.getTransferenceWelfare().getTransferencePlanWelfare().size() > 0) {
                if (mRelativeTravelBenefits != null) {
                    mRelativeTravelBenefits.setVisibility(View.VISIBLE);
                }
                if (mLinearTravelBenefits != null) {
                    mLinearTravelBenefits.removeAllViews();
                }
                for (int i = 0; i < peripheralInfo.getTransferenceWelfare().getTransferencePlanWelfare().size(); i++) {
                    TransferencePlansEntity plansEntity = peripheralInfo.getTransferenceWelfare().getTransferencePlanWelfare().get(i);
                    BmDetailsNoticeViewHolder holder = new BmDetailsNoticeViewHolder(getContext());
                    holder.setTvNotice("方案");
                    holder.getTvNoticeTitle().setText(plansEntity.getName());
                    // false styles the row as a plan rather than an announcement; the announcement
                    // loop below passes true.
                    holder.showAsNotice(false);//不是公告


                    if (mLinearTravelBenefits != null) {
                        mLinearTravelBenefits.addView(holder);
                    }
                    if (i == peripheralInfo.getTransferenceWelfare().getTransferencePlanWelfare().size() - 1) {
                        holder.getViewLine().setVisibility(View.GONE);
                    }
                }


            }
        }

        //开服列表
        if (peripheralInfo.getDynamicKaifus() != null && peripheralInfo.getDynamicKaifus().size() > 0) {
            showOpenServiceState(peripheralInfo.getDynamicKaifus());
        } else {//如果dynamicKaifus没有才显示kaifus列表
            if (peripheralInfo.getKaifus() != null && peripheralInfo.getKaifus().size() > 0) {
                showKaifuList(peripheralInfo.getKaifus());
            }
        }

        //活动公告
        if(peripheralInfo.getAnnouncementVos() != null && peripheralInfo.getAnnouncementVos().size() > 0 && !ContextUtils.isDestroyed(getActivity())){
            if(mRelativeActivityBulletin != null){//显示
                mRelativeActivityBulletin.setVisibility(View.VISIBLE);
            }
            // Rows are removed before the loop, so a second call rebuilds the list rather than
            // appending to it.
            int annonanum = peripheralInfo.getAnnouncementVos().size();
            if(annonanum <= 3){//隐藏
                if(mViewAllBulletin != null){
                    mViewAllBulletin.setVisibility(View.GONE);
                }
            }
            if(mLinerActivityBulletin != null){
                mLinerActivityBulletin.removeAllViews();
                for (int i = 0; i < annonanum; i++) {
                    AnnouncementsEntity TransferencePlans = peripheralInfo.getAnnouncementVos().get(i);
                    // If the context is destroyed, no row is built for this announcement.
                    if(ContextUtils.isDestroyed(getContext())){continue;}
                    BmDetailsNoticeViewHolder holder = new BmDetailsNoticeViewHolder(getContext());
                    holder.setTvNotice("公告");
                    holder.getTvNoticeTitle().setText(TransferencePlans.getTitle());
                    holder.showAsNotice(true);//是公告

                    mLinerActivityBulletin.addView(holder);

                    if(i > 2){//列表只显示前三个
                        holder.setVisibility(View.GONE);
                    }
                    if (i == annonanum-1) {
                        holder.getViewLine().setVisibility(View.GONE);
                    }
                    //设置tag为当前的公告id，以便详情使用
                    mLinerActivityBulletin.getChildAt(i).setTag(TransferencePlans.getId());
                    mLinerActivityBulletin.getChildAt(i).setOnClickListener(view ->openNoticeDetail(view));
                }
            }
        }else{
            if(mRelativeActivityBulletin != null){//隐藏
                mRelativeActivityBulletin.setVisibility(View.GONE);
            }
        }

        //活动返利
        if(peripheralInfo.getActivityRebate()!=null){
            if(mRlAppDetailDoubleRecharge !=null){
                mRlAppDetailDoubleRecharge.setVisibility(View.VISIBLE);
            }
            //起止时间
            String title = peripheralInfo.getActivityRebate().getTitle() ==null?"":peripheralInfo.getActivityRebate().getTitle();
            String tile = title + "("+peripheralInfo.getActivityRebate().getStartingTime()+"-"+peripheralInfo.getActivityRebate().getEndTime()+")";
            //返利规则
            String replace = peripheralInfo.getActivityRebate().getRechargeRebate() == null ?
                    "" : peripheralInfo.getActivityRebate().getRechargeRebate().replaceAll("\n", "<br>");

            //返利倍数
            String rebateMultiples = peripheralInfo.getActivityRebate().getRebateMultiples();
            // A multiple of "2" gives "返利翻2倍"; an empty multiple leaves the label's earlier text
            // untouched.
            if(!TextUtils.isEmpty(rebateMultiples)){
                String  doubleNum = "返利翻"+ rebateMultiples+"倍";
                if(mTvDoubleRechargeNum !=null){
                    mTvDoubleRechargeNum.setText(doubleNum);
                }
            }
            if(mTvDoubleRechargeTitle !=null){
                mTvDoubleRechargeTitle.setText(tile);
            }
            // This is the same text view that bindAppDetails fills from the recharge rebate, so
            // whichever of the two runs last decides the text. Fewer than three measured lines
            // hides the view-all button; otherwise the text is cut to three lines with an
            // ellipsis.
            if(mRevaluationRebateContent !=null){
                mRevaluationRebateContent.setText(Html.fromHtml(replace));
                if(TextLayoutUtils.getLineCount(mRevaluationRebateContent,getContentWidth())<3){
                    if(mViewAllRebate != null){
                        mViewAllRebate.setVisibility(View.GONE);
                    }
                }else{
                    // 设置前三行显示
                    mRevaluationRebateContent.setEllipsize(TextUtils.TruncateAt.END);
                    mRevaluationRebateContent.setMaxLines(3);
                    if(mViewAllRebate != null){
                        mViewAllRebate.setVisibility(View.VISIBLE);
                    }
                }
            }

        }else{
            // Without activity rebate data, the whole double-recharge block is hidden.
            if(mRlAppDetailDoubleRecharge != null){
                mRlAppDetailDoubleRecharge.setVisibility(View.GONE);
            }
        }
    }


    // 跳转链接到转游信息界面
    private void openTransferenceApplyFromStatus(PeripheralInformationEntity peripheralInfo, View view) {
        JumpUtils.openWebPage(getActivity(), AppConstants.selectByEnvironment(
                "https://h5.site-one.example/h5/transference/newscheme.html?inAppId=",
                "https://h5.site-two.example/h5/transference/newscheme.html?inAppId=") + peripheralInfo.getAppId(), 1, "");
    }

    // 跳转链接到转游信息界面
    private void openTransferenceApply(PeripheralInformationEntity peripheralInfo, View view) {
        JumpUtils.openWebPage(getActivity(), AppConstants.selectByEnvironment(
                "https://h5.site-one.example/h5/transference/newscheme.html?inAppId=",
                "https://h5.site-two.example/h5/transference/newscheme.html?inAppId=") + peripheralInfo.getAppId(), 1, "");
    }

    // 跳转链接到转游信息界面
    private void openTransferenceRulesFromBenefits(PeripheralInformationEntity peripheralInfo, View view) {
        JumpUtils.openWebPage(getActivity(), AppConstants.selectByEnvironment(
                "https://h5.site-one.example/h5/transference/newscheme.html?inAppId=",
                "https://h5.site-two.example/h5/transference/newscheme.html?inAppId=") + peripheralInfo.getAppId(), 1, "");
    }

    // 跳转链接到转游信息界面
    private void openTransferenceRules(PeripheralInformationEntity peripheralInfo, View view) {
        JumpUtils.openWebPage(getActivity(), AppConstants.selectByEnvironment(
                "https://h5.site-one.example/h5/transference/newscheme.html?inAppId=",
                "https://h5.site-two.example/h5/transference/newscheme.html?inAppId=") + peripheralInfo.getAppId(), 1, "");
    }

    /**
     * Opens the shared notice page under the configured H5 domain in the in-app web view. The
     * announcement id goes as a separate "id" extra rather than inside the URL.
     */
    private void openNoticeDetail(View view) {
        int noticeId = (int) view.getTag();
        Intent intent = new Intent(activity, BmWebViewActivity.class);
        intent.putExtra("url", ResourceConfig.getString("BAMEN_H5_DOMAIN") + "app/help/fanli/notice.html");
        intent.putExtra("id",noticeId);
        intent.putExtra("title","公告详情");
        startActivity(intent);
    }

    /**
     * Returns at once when no appInfo was passed. Otherwise each section is decided on its own,
     * and clicks are wired at the end. updateViewAllVisibility must run after every text is set,
     * because it measures the final line counts.
     */
    @SuppressLint({"SetTextI18n", "CheckResult"})
    private void bindAppDetails() {
        if (appInfo == null) {
            return;
        }
        //客服信息

        if (appInfo.getCategory() != null) {
            if (TextUtils.equals("normal", appInfo.getCategory().getCustomerQqType())) {
                if (!TextUtils.isEmpty(appInfo.getCategory().getCustomerServiceQq())) {
                    if (mTvServiceQQ != null) {
                        mTvServiceQQ.setText("客服QQ：" + appInfo.getCategory().getCustomerServiceQq());
                    }
                    if (mLinearContactQQ != null) {
                        mLinearContactQQ.setOnClickListener(view -> copyCustomerServiceQq(view));
                    }
                    if (mRelativeContactService != null) {
                        mRelativeContactService.setVisibility(View.VISIBLE);
                    }
                }
            } else if (TextUtils.equals("enterprise", appInfo.getCategory().getCustomerQqType())) {
                if (!TextUtils.isEmpty(appInfo.getCategory().getCustomerQqUrl())) {
                    if (mTvServiceQQ != null) {
                        // For the enterprise type, the label still shows the service number while
                        // the click opens the URL.
                        mTvServiceQQ.setText("客服QQ：" + appInfo.getCategory().getCustomerServiceQq());
                    }
                    if (mLinearContactQQ != null) {
                        mLinearContactQQ.setOnClickListener(view -> openCustomerQqUrl(view));
                    }
                    if (mRelativeContactService != null) {
                        mRelativeContactService.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The player group row is shown whenever a group is set, but it is clickable only when
            // a group key is also present. When a category exists but has neither contact, the
            // section keeps its layout visibility.
            if (TextUtils.isEmpty(appInfo.getCategory().getPlayerQqGroup())) {
                if (mLinearCommunicationGroup != null) {
                    mLinearCommunicationGroup.setVisibility(View.GONE);
                }
            } else {
                if (mLinearCommunicationGroup != null) {
                    mLinearCommunicationGroup.setVisibility(View.VISIBLE);
                }
                mTvCommunicationGroup.setText("玩家交流群：" + appInfo.getCategory().getPlayerQqGroup());
                if (!TextUtils.isEmpty(appInfo.getCategory().getPlayerQqGroupKey())) {
                    mLinearCommunicationGroup.setOnClickListener(view -> joinPlayerQqGroup(view));
                }
                if (mRelativeContactService != null) {
                    mRelativeContactService.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mRelativeContactService != null) {
                mRelativeContactService.setVisibility(View.GONE);
            }
        }

        //游戏介绍
        if(!ObjectUtils.isEmpty(appInfo.getAppDetail())){
            if (!TextUtils.isEmpty(appInfo.getAppDetail().getIntroduction())) {
                if(mRelativeProductBrie != null){
                    mRelativeProductBrie.setVisibility(View.VISIBLE);
                }
                if(mProduceBriefContent != null){
                    mProduceBriefContent.setText(Html.fromHtml(appInfo.getAppDetail().getIntroduction()));
                }

            } else {
                if (mRelativeProductBrie != null) {
                    mRelativeProductBrie.setVisibility(View.GONE);
                }
            }
            //产品信息
            if (TextUtils.isEmpty(appInfo.getAppDetail().getContent())) {
                if (mRelativeProduceInformation != null) {
                    mRelativeProduceInformation.setVisibility(View.GONE);
                }
            } else {
                if (mRelativeProduceInformation != null) {
                    mRelativeProduceInformation.setVisibility(View.VISIBLE);
                }
                // Strips five label-plus-break prefixes before rendering, so "语言：<br>中文" becomes
                // "中文" and each value stays in place without its label.
                String replace1 = appInfo.getAppDetail().getContent().replace("联网要求：<br>", "").replace("语言：<br>", "").replace("更新版本：<br>", "").replace("作者：<br>", "").replace("更新时间：<br>", "");
                if (mProductInformationContent != null) {
                    mProductInformationContent.setText(Html.fromHtml(replace1));
                }
            }
        }

        //异常福利
        if (appInfo.getAppDetail() == null || TextUtils.isEmpty(appInfo.getAppDetail().getWelfare())) {
            if (mRelativeAbnormalWelfare != null) {
                mRelativeAbnormalWelfare.setVisibility(View.GONE);
            }
        } else {
            if (mRelativeAbnormalWelfare != null) {
                mRelativeAbnormalWelfare.setVisibility(View.VISIBLE);
            }
            if (mAbnormalWelfareContent != null) {
                mAbnormalWelfareContent.setText(Html.fromHtml(appInfo.getAppDetail().getWelfare()));
            }
        }


        //充值返利
        if (appInfo.getAppDetail() != null && !TextUtils.isEmpty(appInfo.getAppDetail().getRechargeRebate())) {
            if (mRelativeRevaluationRebate!= null) {
                mRelativeRevaluationRebate.setVisibility(View.VISIBLE);
            }

            if (mRevaluationRebateContent != null) {
                mRevaluationRebateContent.setText(Html.fromHtml(appInfo.getAppDetail().getRechargeRebate()));
            }

            if (appInfo.getAppDetail().getExistRechargeRebated() == 1) {//有玩吧活动返利,显示申请按钮
                if (mTvApplyRebate != null) {
                    mTvApplyRebate.setVisibility(View.VISIBLE);
                    // With throttleFirst over one second, the first tap passes and further taps
                    // within that second are dropped, so a double tap opens only one activity.
                    RxView.clicks(mTvApplyRebate)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o -> openRebateActivity(o));
                }

                if (mTvAppDetailAutoRebate != null) {
                    mTvAppDetailAutoRebate.setVisibility(View.GONE);
                }
            } else if (appInfo.getAppDetail().getExistAutoRebated() == 1) {//不是玩吧活动,去掉申请按钮，显示静默返利
                if (mTvApplyRebate != null) {
                    mTvApplyRebate.setVisibility(View.GONE);
                }

                if (mTvAppDetailAutoRebate != null) {
                    mTvAppDetailAutoRebate.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mRelativeRevaluationRebate != null) {
                mRelativeRevaluationRebate.setVisibility(View.GONE);
            }
        }


        //最新更新
        if (appInfo.getAppVersionRecords() != null && appInfo.getAppVersionRecords().size() > 0) {
            if (mRelativeRecentUpdates != null) {
                mRelativeRecentUpdates.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(appInfo.getAppVersionRecords().get(0).getPublishTime())){
                if(mTvLatestEdition != null){
                    mTvLatestEdition.setText("版本"+appInfo.getAppVersionRecords().get(0).getVersion()+"   "+appInfo.getAppVersionRecords().get(0).getPublishTime().split(" ")[0]);
                }
            }else{
                if(mTvLatestEdition != null){
                    mTvLatestEdition.setText("版本"+appInfo.getAppVersionRecords().get(0).getVersion());
                }
            }

            // An empty change log leaves the content view with whatever text it already had.
            if (TextUtils.isEmpty(appInfo.getAppVersionRecords().get(0).getContent())) {

            } else {
                if(mLatestEditionContent != null){
                    mLatestEditionContent.setText(Html.fromHtml(appInfo.getAppVersionRecords().get(0).getContent()));
                }
            }
        } else {
            if (mRelativeRecentUpdates != null) {
                mRelativeRecentUpdates.setVisibility(View.GONE);
            }
        }

        // The report button is shown only when an Android package exists, which is the same
        // requirement reportApp checks before opening the report screen.
        if (ObjectUtils.isEmpty(appInfo.getAndroidPackage())) {
            if (detailReport != null) {
                detailReport.setVisibility(View.GONE);
            }
        } else {
            if (detailReport != null) {
                detailReport.setVisibility(View.VISIBLE);
            }
        }

        // Each call subscribes new click streams, so calling bindAppDetails a second time adds a
        // second subscription to each view.
        onClick();//设置点击事件


        // Must come after every setText above, since the line counts depend on the final texts.
        updateViewAllVisibility();
    }

    /**
     * Reads the number from appInfo when clicked and opens a chat with it through
     * CallUtils.openQqChat.
     */
    private void copyCustomerServiceQq(View view) {
        CallUtils.openQqChat(activity, appInfo.getCategory().getCustomerServiceQq());
    }


    /**
     * Opens the enterprise contact URL held in the category.
     */
    private void openCustomerQqUrl(View view) {
        CallUtils.openQqUrl(activity, appInfo.getCategory().getCustomerQqUrl());
    }


    /**
     * Joins the player group using the group key, which the click wiring checked is non-empty.
     */
    private void joinPlayerQqGroup(View view) {
        CallUtils.joinQqGroup(activity, appInfo.getCategory().getPlayerQqGroupKey());
    }

    /**
     * Starts the rebate screen, then records an analytics event tagged with the app name.
     */
    private void openRebateActivity(Object o) throws Exception {
        startActivity(new Intent(getContext(), RebateActivity.class));
        TCAgent.onEvent(getContext(), "应用详情-申请返利", appInfo.getApp().getName());
    }

    /**
     * Navigation clicks use a one-second throttle; the expand toggles use a zero-length window.
     * The report stream is explicitly observed on the main thread before it starts an activity.
     */
    @SuppressLint("CheckResult")
    private void onClick() {
        if(mViewAllEdition != null){
            RxView.clicks(mViewAllEdition)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> openRecentUpdates(o));
        }
        //游戏标签
        if(mIvMoreTag != null){
            RxView.clicks(mIvMoreTag)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> openGameLabel(o));
        }
        //活动返利
        if(mActivityRebate != null){
            RxView.clicks(mActivityRebate)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> showActivityRebateDialog(o));
        }
        if(mViewAllRebate != null){
            RxView.clicks(mViewAllRebate)
                    .throttleFirst(0, TimeUnit.SECONDS)
                    .subscribe(o -> toggleRebateExpanded(o));
        }
        if(mViewAllWelfare != null){
            RxView.clicks(mViewAllWelfare)
                    .throttleFirst(0, TimeUnit.SECONDS)
                    .subscribe(o -> toggleWelfareExpanded(o));
        }
        if(mViewAllBrief != null){
            RxView.clicks(mViewAllBrief)
                    .throttleFirst(0, TimeUnit.SECONDS)
                    .subscribe(o -> toggleBriefExpanded(o));
        }

        if(detailReport != null){
            RxView.clicks(detailReport)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers
                            .mainThread())
                    .subscribe(o -> reportApp(o));
        }
        //公告
        if(mViewAllBulletin != null){
            RxView.clicks(mViewAllBulletin)
                    .throttleFirst(0, TimeUnit.SECONDS)
                    .subscribe(o -> toggleBulletinExpanded(o));
        }
    }

    /**
     * Hands the full version record list to the recent updates screen under "versionRecords".
     */
    private void openRecentUpdates(Object o) throws Exception {
        startActivity(new Intent(getContext(), RecentUpdatesActivity.class)
                .putExtra("versionRecords", (Serializable) appInfo.getAppVersionRecords()));
    }

    /**
     * Passes the app name as the title and the tag list under "tagList" to the label screen.
     */
    private void openGameLabel(Object o) throws Exception {
        Intent intent = new Intent(getContext(), GameLabelActivity.class);
        intent.putExtra("title", appInfo.getApp().getName());
        intent.putExtra("tagList", (Serializable) appInfo.getTags());
        startActivity(intent);
    }

    /**
     * Opens the gift dialog only when the notice marked the user and a gift list is present. It
     * then calls loadRebateStatus to report the notice to the server.
     */
    private void showActivityRebateDialog(Object o) throws Exception {
        if (activityRebateRead && rebatePropsList != null && rebatePropsList.size() > 0) {

            RebateGiftDialog.create(getActivity(), rebatePropsList).show();
            loadRebateStatus();
        }
    }

    /**
     * Switches between a three-line cap and Integer.MAX_VALUE, which removes the cap, and swaps
     * the button label. requestLayout makes the text view measure again. The END ellipsis stays
     * set, so the collapsed text ends with "…" again.
     */
    private void toggleRebateExpanded(Object o) throws Exception {
        if (rebateExpandState == stateExpanded) {
            //收起
            mRevaluationRebateContent.setMaxLines(3);
            mRevaluationRebateContent.requestLayout();
            rebateExpandState = stateCollapsed;
            mViewAllRebate.setText("查看全部");
        } else if (rebateExpandState == stateCollapsed) {
            mRevaluationRebateContent.setMaxLines(Integer.MAX_VALUE);
            mRevaluationRebateContent.requestLayout();
            rebateExpandState = stateExpanded;
            mViewAllRebate.setText("收起");
        }
    }

    /**
     * Same two-state switch as toggleRebateExpanded, applied to the welfare text and its button.
     */
    private void toggleWelfareExpanded(Object o) throws Exception {
        if (welfareExpandState == stateExpanded) {
            mAbnormalWelfareContent.setMaxLines(3);
            mAbnormalWelfareContent.requestLayout();
            welfareExpandState = stateCollapsed;
            mViewAllWelfare.setText("查看全部");
        } else if (welfareExpandState == stateCollapsed) {
            mAbnormalWelfareContent.setMaxLines(Integer.MAX_VALUE);
            mAbnormalWelfareContent.requestLayout();
            welfareExpandState = stateExpanded;
            mViewAllWelfare.setText("收起");
        }
    }

    /**
     * Same two-state switch again, for the product introduction.
     */
    private void toggleBriefExpanded(Object o) throws Exception {
        if (briefExpandState == stateExpanded) {
            mProduceBriefContent.setMaxLines(3);
            mProduceBriefContent.requestLayout();
            briefExpandState = stateCollapsed;
            mViewAllBrief.setText("查看全部");
        } else if (briefExpandState == stateCollapsed) {
            mProduceBriefContent.setMaxLines(Integer.MAX_VALUE);
            mProduceBriefContent.requestLayout();
            briefExpandState = stateExpanded;
            mViewAllBrief.setText("收起");
        }
    }

    /**
     * Returns without acting when the app or package is missing. Otherwise it records an analytics
     * event and opens the report screen with the game's icon, name, download count and size. It
     * also passes the target id widened to long, the current user id, and fixed values for the
     * remaining extras.
     */
    private void reportApp(Object o) throws Exception {
        AppEntity app = appInfo.getApp();
        AppPackageEntity pkg = appInfo.getAndroidPackage();
        if (app == null || pkg == null) {
            return;
        }
        TCAgent.onEvent(getContext(), "应用详情-举报", app.getName());
        //举报界面
        Intent intent = new Intent(getActivity(), ReportShareActivity.class);
        intent.putExtra("gameIcon", appInfo.getApp().getIcon());
        intent.putExtra("gameName", appInfo.getApp().getName());
        intent.putExtra("gameDownloads", appInfo.getAppCount().getDownloadNum());
        intent.putExtra("gameSize", appInfo.getAndroidPackage().getSizeStr());
        intent.putExtra("userIcon", "");
        intent.putExtra("targetId", (long) appInfo.getApp().getId());
        intent.putExtra("userId", UserManager.getInstance().userId);
        intent.putExtra("targetUserId", 2L);
        intent.putExtra("appDetails", "appDetails");

        startActivity(intent);


    }

    /**
     * False means only the first three announcement rows are visible, which is how
     * showPeripheralInfo lays them out.
     */
    private boolean isAnnouncementExpanded;

    /**
     * Shows or hides rows from index 3 onward. With 5 announcements, expanding shows children 3
     * and 4 and collapsing hides them again. With three or fewer, only the flag flips.
     */
    private void toggleBulletinExpanded(Object o) throws Exception {
        if(peripheralInfo==null||peripheralInfo.getAnnouncementVos()==null){return;}
        if (isAnnouncementExpanded) {
            //收起
            isAnnouncementExpanded = false;
            //折叠
            if(peripheralInfo.getAnnouncementVos().size() > 3){
                for (int i = 3; i < peripheralInfo.getAnnouncementVos().size(); i++) {
                    mLinerActivityBulletin.getChildAt(i).setVisibility(View.GONE);
                }
            }

        } else {
            //展开
            isAnnouncementExpanded = true;
            if(peripheralInfo.getAnnouncementVos().size() > 3){
                for (int i = 3; i < peripheralInfo.getAnnouncementVos().size(); i++) {
                    mLinerActivityBulletin.getChildAt(i).setVisibility(View.VISIBLE);

                }
            }
        }
    }


    /**
     * 文本内容如果超出3行则显示“展开”按钮，否则隐藏
     */
    private void updateViewAllVisibility() {
        int contentWidth = getContentWidth();
        if(mRevaluationRebateContent != null){
            // Rebate text hides its button at three lines or fewer, like welfare and brief below.
            if (TextLayoutUtils.getLineCount(mRevaluationRebateContent, contentWidth) <= 3) {
                if(mViewAllRebate != null){
                    mViewAllRebate.setVisibility(View.GONE);
                }
            } else {
                // 设置前三行显示
                mRevaluationRebateContent.setEllipsize(TextUtils.TruncateAt.END);
                mRevaluationRebateContent.setMaxLines(3);
                if(mViewAllRebate != null){
                    mViewAllRebate.setVisibility(View.VISIBLE);
                }
            }
        }

        if(mAbnormalWelfareContent != null){
            if (TextLayoutUtils.getLineCount(mAbnormalWelfareContent, contentWidth) <= 3) {
                if(mViewAllWelfare != null){
                    mViewAllWelfare.setVisibility(View.GONE);
                }
            } else {
                // 设置前三行显示
                mAbnormalWelfareContent.setEllipsize(TextUtils.TruncateAt.END);
                mAbnormalWelfareContent.setMaxLines(3);
                if(mViewAllWelfare != null){
                    mViewAllWelfare.setVisibility(View.VISIBLE);
                }
            }
        }

        if(mProduceBriefContent != null){
            if (TextLayoutUtils.getLineCount(mProduceBriefContent, contentWidth) <= 3) {
                if(mViewAllBrief != null){
                    mViewAllBrief.setVisibility(View.GONE);
                }
            } else {
                // 设置前三行显示
                mProduceBriefContent.setEllipsize(TextUtils.TruncateAt.END);
                mProduceBriefContent.setMaxLines(3);
                if(mViewAllBrief != null){
                    mViewAllBrief.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * The caller guarantees a non-empty list. The state label is shown, and the explanation takes
     * the start rule of the first dynamic entry only.
     */
    private void showOpenServiceState(List<KaifusEntity> aDynamicKaifus) {
        if(mTvOpenServiceState != null){
            mTvOpenServiceState.setVisibility(View.VISIBLE);
        }
        if(mTvOpenServiceExplain != null){
            mTvOpenServiceExplain.setVisibility(View.VISIBLE);
            mTvOpenServiceExplain.setText(aDynamicKaifus.get(0).getStartServerRule());
        }

    }

    @SuppressLint("SetTextI18n")
    private void showKaifuList(List<KaifusEntity> tencentKaifus) {
        try {

            //展示状态
            mAppDetailOpenService.setVisibility(View.VISIBLE);


            for (int i = 0; i < tencentKaifus.size(); i++) {
                KaifusEntity aKaifusDataEntity = tencentKaifus.get(i);
                // Stops building cards if the fragment has lost its activity in the middle of the
                // loop; cards already added stay.
                if (getActivity() == null) return;

                View view = getActivity().getLayoutInflater().inflate(R.layout.kaifumsg, null);

                TextView gameName = view.findViewById(R.id.kaifumsg_gameName);

                ImageView imageView = view.findViewById(R.id.iv_circular_icon);

                if (TextUtils.isEmpty(aKaifusDataEntity.getArea())) {
                    gameName.setText(aKaifusDataEntity.getAreaName());
                } else {
                    gameName.setText(aKaifusDataEntity.getAreaName() + "[" + aKaifusDataEntity.getArea() + "]");
                }
                TextView gameTime = view.findViewById(R.id.kaifumsg_gameTime);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                //空隙
                if (i == 0) {
                    textViewParams.leftMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_17);
                } else {
                    textViewParams.leftMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_20);
                }
                if (i == tencentKaifus.size() - 1) {
                    textViewParams.rightMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_20);
                } else {
                    textViewParams.rightMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_17);
                }
                view.setLayoutParams(textViewParams);
                // Expects "yyyy-MM-dd HH:mm:ss". For that 19-character form, substring(5,
                // length-3) drops the year and the seconds and keeps "MM-dd HH:mm".
                gameTime.setText(aKaifusDataEntity.getStartTime().substring(5, aKaifusDataEntity.getStartTime().length() - 3));
                DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                LocalDateTime currentTime = LocalDateTime.parse(aKaifusDataEntity.getStartTime(), f);
                // The current time goes through the same formatter so it drops sub-second
                // precision, letting a start in the same second compare as equal. A past start
                // uses hui_kaifu; a future or equal start uses lan_kaifu.
                LocalDateTime now = LocalDateTime.parse(LocalDateTime.now().format(f), f);
                if (currentTime.isBefore(now)) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.hui_kaifu));
                } else {
                    if (currentTime.isAfter(now)) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.lan_kaifu));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.lan_kaifu));
                    }
                }

                mLinearOpenService.addView(view);
            }

            //测量一次，让mLinearOpenService获取宽度
            mLinearOpenService.post(() -> adjustKaifuLayout());

        } catch (Resources.NotFoundException | NullPointerException e) {
            return;
        }
    }

    /**
     * The width is the larger of the screen width and the list width: with a 1080 px screen, a
     * 1500 px list gives 1500 and an 800 px list gives 1080. The divider and the scrolling
     * container both take that width, so the line spans the whole list.
     */
    private void adjustKaifuLayout() {

        //让mViewLineOpenService与开服列表等宽
        DisplayMetrics metric = new DisplayMetrics();


        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        } else {
            return;
        }
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int realWidth = 0;
        if (mLinearOpenService.getWidth() < width) {
            realWidth = width;
        } else {
            realWidth = mLinearOpenService.getWidth();
        }
        RelativeLayout.LayoutParams mViewLineParams = new RelativeLayout.LayoutParams(realWidth, getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_1));
        mViewLineOpenService.setLayoutParams(mViewLineParams);
        mViewLineParams.topMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp48);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(realWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRlAppDetailKaiFuMsg.setLayoutParams(lp);

    }



    /**
     * 显示游戏截图
     */


    public void showScreenshots(List<AppScreenshotsEntity> appScreenshots) {
        if (appScreenshots == null || appScreenshots.size() == 0) {
            appScreenshots = new ArrayList<>();
            //没有截图时添加占位数据
            for (int i = 0; i < 4; i++) {
                AppScreenshotsEntity bbb = new AppScreenshotsEntity();
                appScreenshots.add(bbb);
            }
        }

        // Always true after the placeholder step, so the container margins are applied every time.
        if (appScreenshots.size() > 0) {
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerParams.bottomMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_10);
            containerParams.topMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_15);
            if (mAppDetailImgContainer != null) {
                mAppDetailImgContainer.setLayoutParams(containerParams);
            }
        }

        // URLs are collected in display order, so the index stored in each child's tag is also its
        // position in this list; placeholders contribute nulls.
        List<String> mges = new ArrayList<>();
        for (int i = 0; i < appScreenshots.size(); i++) {
            AppScreenshotsEntity item = appScreenshots.get(i);
            mges.add(appScreenshots.get(i).getUrl());

            Context mContext = getContext();
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (appScreenshots.get(i).getUrl() != null) {
                // Loads the image with rounded corners of radius 10, as passed to
                // ImageLoader.loadRoundImage.
                ImageLoader.loadRoundImage(activity, item.getUrl(), imageView, 10);
            } else {
                imageView.setImageResource(com.torvenix.forum.R.drawable.icon_color_f4f4f4);
            }

            // "horizontal" screenshots are 227×132 dp and all others are 132×227 dp, so portrait
            // and landscape shots share one height or width.
            if (TextUtils.equals("horizontal", item.getAttribute())) {//横屏
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(getContext(), 227), DisplayUtils.dp2px(getContext(), 132));
                imageView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(getContext(), 132), DisplayUtils.dp2px(getContext(), 227));
                imageView.setLayoutParams(params);
            }
            if(mLlAppDetailImgContainer != null){
                mLlAppDetailImgContainer.addView(imageView);
                mLlAppDetailImgContainer.getChildAt(i).setTag(i);
                mLlAppDetailImgContainer.getChildAt(i).setOnClickListener(v -> openImageViewer(mges,v));
            }

        }
    }

    /**
     * The tag holds the tapped position, which is passed as "code" together with the whole URL
     * list. The cast to ArrayList matches how showScreenshots builds that list.
     */
    private void openImageViewer(List mgs, View v) {
        int selectImageId = (int) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("selet",2);
        bundle.putInt("code", selectImageId);
        bundle.putStringArrayList("imageuri", (ArrayList<String>) mgs);
        Intent intent = new Intent(getContext(), BmBigImageActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * A null or empty list returns early, so mLinearTag keeps its layout visibility and earlier
     * chips are not cleared.
     */
    public void showTags(List<TagsEntity> tagsList) {
        if (tagsList == null || tagsList.size() == 0) return;
        if(mLinearTag != null){
            mLinearTag.setVisibility(View.VISIBLE);
        }
        if(mTvAppDetailTagRlt != null){
            mTvAppDetailTagRlt.removeAllViews();
        }
        //添加控件
        for (int index = 0; index < tagsList.size(); index++) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.app_detail_keyword, null);
            // Each chip is 27 dp tall. Its right margin of 18 is in raw pixels, while its side
            // padding comes from the dp16 dimension.
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(getContext(), 27));
            mlp.leftMargin = 0;
            mlp.bottomMargin = 0;
            mlp.topMargin = 0;
            mlp.rightMargin = 18;
            tv.setLayoutParams(mlp);

            tv.setPadding(getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp16), 0, getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp16), 0);

            tv.setText(TextUtils.isEmpty(tagsList.get(index).getName()) ? "" : tagsList.get(index).getName());
            // Ids run from 1 to n in tag order.
            tv.setId(index + 1);
            tv.setGravity(Gravity.CENTER);
            TagsEntity tags = tagsList.get(index);
            tv.setOnClickListener(view -> openTagPage(tags, view));
            if(mTvAppDetailTagRlt != null){
                mTvAppDetailTagRlt.addView(tv);
            }

        }

    }

    /**
     * Opens the shared list screen filtered by this tag's id, with the tag name as title and
     * pageCode "tagname".
     */
    private void openTagPage(TagsEntity tagsEntity, View view) {
        Intent intent1 = new Intent(getContext(), AppCommonIndicatorActivity.class);
        intent1.putExtra("title", tagsEntity.getName());
        intent1.putExtra("jump_common_list_detaid", tagsEntity.getId());
        intent1.putExtra("pageCode", "tagname");
        getContext().startActivity(intent1);
    }

    /**
     * Screen width minus 30 dp; getActivity() must be non-null here, so this only works while the
     * fragment is attached.
     */
    private int getContentWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int contentWidth = dm.widthPixels - DensityUtils.dp2px(getContext(), 30);
        return contentWidth;
    }

    /**
     * Sends the signed public parameters plus the game id and user id. The request runs on the io
     * scheduler and the reply is handled on the main thread. An error is only logged, so the
     * rebate fields stay unset and the activity-rebate click does nothing.
     */
    private void loadActivityRebate() {
        Map<String, Object> data = SignUtils.getPublicParams(getActivity());
        data.put("gameId", appInfo.getApp().getTaurusGameId());
        data.put("userId", UserManager.getInstance().userId);
        ApiClient.getInstance()
                .getActivityRebateNotice(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {
                        // The raw Observer gives an Object, which is cast to the notice reply type
                        // before handling.
                        handleNoticeResult((DataObject<NoticeRebateBean>) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BmLogUtils.e("公告error = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only a reply with content and status 1 is applied; anything else leaves the fields and the
     * button as they were. The read flag alone decides whether the activity-rebate button shows.
     */
    private void handleNoticeResult(DataObject<NoticeRebateBean> bean) {

        if (bean != null && bean.getContent() != null && bean.getStatus() == 1) {
            activityRebateRead = bean.getContent().isReadFlag();
            rebatePropsList = bean.getContent().getRebatePropsVos();
            if (activityRebateRead) {
                if(mActivityRebate != null){
                    mActivityRebate.setVisibility(View.VISIBLE);
                }
            } else {
                if(mActivityRebate != null){
                    mActivityRebate.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reports to the server through readActivityRebate that the user opened the rebate notice. The
     * reply is only logged and activityRebateRead is not changed here, so the dialog can be opened
     * again.
     */
    public void loadRebateStatus() {
        Map<String, Object> data = SignUtils.getPublicParams(getActivity());
        data.put("gameId", appInfo.getApp().getTaurusGameId());
        data.put("userId", UserManager.getInstance().userId);
        ApiClient.getInstance()
                .readActivityRebate(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The reply is passed on as a raw DataObject, since only its status is
                        // checked.
                        handleFetchResult((DataObject) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        BmLogUtils.debug("调取接口", "失败");

                    }
                });
    }

    /**
     * Logs success for a non-empty reply with status 1; no other state changes.
     */
    private void handleFetchResult(DataObject data) {
        if (!ObjectUtils.isEmpty(data)) {
            if (data.getStatus() == 1) {
                BmLogUtils.debug("调取接口", "成功");

            }
        }
    }

}
