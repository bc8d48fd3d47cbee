/*
 * Renders the header of an app detail page from the AppInfoEntity passed in the arguments, plus
 * peripheral data (server openings, short videos, announcements, a rebate activity) that is pushed
 * in later through showPeripheralInfo. onViewCreated reads the arguments and binds every view by
 * id. It then fills the screenshots and tags, and bindDetails fills the contact, intro, detail,
 * welfare, recharge and version sections. bindDetails ends by wiring the click streams and
 * measuring text to decide which sections get an expand or collapse control. Peripheral data that
 * arrives before the view exists is kept in a field and replayed once binding is done.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.common.ImageLoader;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.TextLayoutUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.pellanix.basecommonlib.widget.viewbigimage.BmBigImageActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AnnouncementsEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppScreenshotsEntity;
import com.torvenix.pellanix.data.appdetails.KaifusEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.appdetails.ShortVideosEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.GameLabelActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.RecentUpdatesActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.ReportShareActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.pellanix.mvp.ui.view.item.appdetail.AppDetailVideoItem;
import com.torvenix.pellanix.mvp.ui.viewholder.BmDetailsNoticeViewHolder;
import com.torvenix.pellanix.util.CallUtils;
import com.torvenix.gamevideo.mvp.view.activity.GameVideoActivity;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.resource.ResourceConfig;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Most view fields stay null until bindViews runs inside onViewCreated. Any method that can be
 * reached earlier, such as showPeripheralInfo, has to check the views it touches before writing to
 * them.
 */
public class AppDetailHeadFragment extends BaseObserverFragment {
    View homepageLine2;
    View tagLine;
    TextView showTextLabel;//应用简介展开收缩字数
    ImageView introShrinkIcon;
    ImageView introSpreadIcon;
    LinearLayout screenshotContainer;
    HorizontalScrollView screenshotScroll;//应用截图滑动
    RelativeLayout videoOrImageLayout;//视频图片切换
    LinearLayout kaifuContainer;
    HorizontalScrollView kaifuScroll;//开服信息滑动
    RelativeLayout kaifuMsgLayout;//开服信息布局
    View kaifuLine;//开服信息分割线
    TextView introText;//应用简介
    TextView contentText;//应用详情
    TextView qqText;
    TextView feedbackText;//反馈
    TextView playerQqText;
    TextView qqNameText;//官方客服标题
    TextView qqGroupNameText;//玩家交流群标题
    TextView serviceStateText;//开服状态
    TextView serviceExplainText;//开服说明
    TextView appDetailText;
    RelativeLayout showMoreLayout;//应用简介展开收起
    TextView vipContentText;//vip福利
    ImageView vipSpreadIcon;//vip福利展开图标
    ImageView vipShrinkIcon;//vip福利收起图标
    RelativeLayout vipContainer;
    RelativeLayout vipShowMoreLayout;//vip福利布局
    View homepageLine;//vip福利分割线
    TextView vipOpenText;//vip福利展开收起
    LinearLayout addQqView;//添加qq
    LinearLayout joinQqGroupView;//添加qq群
    LinearLayout appInfoContainer;//app详情
    RelativeLayout appDetailLayout;//应用详情布局
    private View rechargeLineView;//充值返利分割线
    private RelativeLayout rechargeLayout;//充值返利布局
    private TextView rechargeContentText;//充值返利信息
    private RelativeLayout rechargeShowMoreLayout;//充值返利展开收起
    private TextView rechargeOpenText;//充值返利展开收起
    private ImageView rechargeSpreadIcon;//充值返利展开
    private ImageView rechargeShrinkIcon;//充值返利收起
    TextView rechargeRebateText;//充值返利
    RelativeLayout doubleRechargeLayout;//双倍充值
    TextView autoRebateText;//自动返利
    TextView doubleRechargeTitleText;//双倍充值标题
    TextView doubleRechargeNumText;//双倍充值倍数
    View bulletinLine;//游戏公告分割线
    RelativeLayout bulletinRechargeLayout;//游戏公告布局
    TextView bulletinRechargeText;//游戏公告
    LinearLayout noticeContainer;//游戏公告容器
    RelativeLayout bulletinShowMoreLayout;//游戏公告展开收起
    TextView bulletinOpenText;//游戏公告展开收起
    ImageView bulletinSpreadIcon;//游戏公告展开图标
    ImageView bulletinShrinkIcon;//游戏公告收起图标
    TextView videoTabText;//游戏视频
    TextView imageTabText;//游戏图片
    RelativeLayout allVideoLayout;//查看全部视频
    HorizontalScrollView videoScroll;//游戏视频滑动
    LinearLayout videoContainer;//游戏视频容器
    TextView rechargeUpdateText;//最近更新
    RelativeLayout updateLayout;//最近更新布局
    TextView updateContentText;//更新内容
    RelativeLayout updateVipShowMoreLayout;//最近更新展开收起
    TextView updateOpenText;//更新展开
    ImageView updateSpreadIcon;//更新展开图标
    ImageView updateShrinkIcon;//更新收起图标
    View updateLine;//更新分割线
    TextView versionCodeText;//版本号
    LinearLayout tagContainer;//游戏标签
    FlowLineLayout tagFlowLayout;//游戏标签容器
    ImageView moreTagIcon;//查看全部图标

    /**
     * Tracks whether announcement rows past the third are showing. It starts false, which matches
     * the three-visible layout that showPeripheralInfo builds, and only toggleAnnouncements flips
     * it.
     */
    private boolean announcementExpanded;
    /**
     * Holds the last value given to showPeripheralInfo. onViewCreated replays it once the views
     * are bound, and toggleAnnouncements reads its announcement count to know how many rows to
     * show or hide.
     */
    private PeripheralInformationEntity peripheralInfo;
    private AppInfoEntity appInfo;
    private String gvPosition;//游戏视频定位标志
    private String videoId;//游戏视频id

    /**
     * Each collapsible section keeps its own state, and all of them start collapsed. Its toggle
     * method flips the state between the two constants below and uses it to pick the max-line
     * count, the icons and the label text.
     */
    private int introToggleState = TOGGLE_COLLAPSED;
    private int vipToggleState = TOGGLE_COLLAPSED;
    private int rechargeToggleState = TOGGLE_COLLAPSED;
    private int updateToggleState = TOGGLE_COLLAPSED;
    /**
     * The toggles compare these values with ==. Any state other than these two would make a toggle
     * do nothing on a click.
     */
    private static final int TOGGLE_COLLAPSED = 1;
    private static final int TOGGLE_EXPANDED = 2;

    /**
     * Stores the three values under the keys that onViewCreated reads back. The keys here and
     * there must stay identical, or the fragment sees null values.
     */
    public static AppDetailHeadFragment newInstance(AppInfoEntity appInfo, String gvPosition, String videoId) {
        AppDetailHeadFragment fragment = new AppDetailHeadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("appListInfo", appInfo);
        bundle.putString("gvPosition", gvPosition);
        bundle.putString("videoId", videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The layout id handed to the base fragment; bindViews looks up every view id inside this
     * layout.
     */
    @Override
    public int getLayoutId() {
        return com.pellanix.virtual.R.layout.appdetail_head_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the arguments bundle exists and holds a non-null app entity, which
        // newInstance provides.
        appInfo = (AppInfoEntity) getArguments().getSerializable("appListInfo");
        gvPosition = getArguments().getString("gvPosition");
        videoId = getArguments().getString("videoId");

        // bindViews must run first, because every later call here reads the view fields it fills.
        bindViews();
        showScreenshots(appInfo.getAppScreenshots());
        showTags(appInfo.getTags());
        bindDetails();
        // Peripheral info handed on before the view existed is shown now.
        if (peripheralInfo != null) {
            showPeripheralInfo(peripheralInfo);
        }
    }

    /**
     * Can be called before or after the view exists. The entity is stored first so onViewCreated
     * can replay it, and most view writes below are null-checked for the early case. Sections are
     * filled in this order: server openings, the video tab, announcements, then the rebate
     * activity.
     */
    public void showPeripheralInfo(PeripheralInformationEntity peripheralInfo) {
        this.peripheralInfo = peripheralInfo;

        // 显示开服信息
        if (peripheralInfo.getDynamicKaifus() != null && peripheralInfo.getDynamicKaifus().size() > 0) {
            // A non-empty dynamic list wins, and only the rule text of its first entry is shown.
            // The plain list is laid out as cards only when the dynamic list is null or empty;
            // when both are empty, nothing in this section changes.
            showServerRule(peripheralInfo.getDynamicKaifus());
        } else if (peripheralInfo.getKaifus() != null && peripheralInfo.getKaifus().size() > 0) {
            showKaifuList(peripheralInfo.getKaifus());
        }

        // 显示游戏视频图片切换
        if (appInfo != null && appInfo.getApp() != null && TextUtils.equals("on", appInfo.getApp().getShortVideoSwitch())
                && peripheralInfo.getShortVideoVos() != null && peripheralInfo.getShortVideoVos().size() > 0) {
            // Reached only when the app's short-video switch equals exactly "on" and at least one
            // video exists. The video strip then replaces the screenshot strip, and the video tab
            // gets the same selected background that showVideoTab sets.
            if (videoOrImageLayout != null) {
                videoOrImageLayout.setVisibility(View.VISIBLE);
            }
            screenshotScroll.setVisibility(View.GONE);
            videoScroll.setVisibility(View.VISIBLE);
            // getResources needs the fragment to be attached, so the tab highlight is skipped when
            // it is not added.
            if (isAdded()) {
                videoTabText.setBackground(DrawableUtils.createBackground(getContext(), getResources().getColor(com.torvenix.forum.R.color.color_f3f4f5)));
            }

            // Video items are built from the activity context, so they are skipped while the
            // activity is invalid.
            if (!ContextUtils.isContextInvalid(getActivity())) {
                showShortVideos(peripheralInfo.getShortVideoVos());
            }
        }

        // 显示游戏公告
        if (peripheralInfo.getAnnouncementVos() != null && peripheralInfo.getAnnouncementVos().size() > 0) {
            if (bulletinLine != null) {
                bulletinLine.setVisibility(View.VISIBLE);
            }
            if (bulletinRechargeLayout != null){
                bulletinRechargeLayout.setVisibility(View.VISIBLE);
            }
            // Example: five announcements give rows 0 to 4, where rows 3 and 4 start hidden and
            // the show-more row is visible. Three announcements give rows 0 to 2, all visible, and
            // no show-more row.
            int length = peripheralInfo.getAnnouncementVos().size();
            // Hidden with three or fewer announcements and shown with more.
            if (bulletinShowMoreLayout != null){
                bulletinShowMoreLayout.setVisibility(length <= 3 ? View.GONE : View.VISIBLE);
            }
            if (noticeContainer != null) {
                // The container is cleared first so a repeated call does not append a second set.
                // When every row is added, a child's index equals its list index, and
                // toggleAnnouncements relies on that.
                noticeContainer.removeAllViews();
                for (int i = 0; i < length; i++) {
                    AnnouncementsEntity announcements = peripheralInfo.getAnnouncementVos().get(i);
                    if (!ContextUtils.isContextInvalid(getContext())) {
                        BmDetailsNoticeViewHolder bmDetailsNoticeViewHolder = new BmDetailsNoticeViewHolder(getContext());
                        bmDetailsNoticeViewHolder.getTvNoticeTitle().setText(announcements.getTitle());
                        noticeContainer.addView(bmDetailsNoticeViewHolder);
                        // Rows past the third start hidden here; toggleAnnouncements later shows
                        // or hides them again.
                        if (i > 2) {
                            bmDetailsNoticeViewHolder.setVisibility(View.GONE);
                        }
                        // The announcement id is stored as the row tag, and onNoticeClick reads it
                        // back with an int cast.
                        noticeContainer.getChildAt(i).setTag(announcements.getId());
                        noticeContainer.getChildAt(i).setOnClickListener(this::onNoticeClick);
                    }
                }
            }
        } else {
            if (bulletinLine != null) {
                bulletinLine.setVisibility(View.GONE);
            }
            if (bulletinRechargeLayout != null){
                bulletinRechargeLayout.setVisibility(View.GONE);
            }
        }

        // 显示游戏双倍充值
        if (peripheralInfo.getActivityRebate() != null) {
            if (doubleRechargeLayout != null) {
                doubleRechargeLayout.setVisibility(View.VISIBLE);
            }
            // Example: a title "T" with start "A" and end "B" becomes "T(A-B)". A null title adds
            // nothing, so only the time range in parentheses is shown.
            String title = peripheralInfo.getActivityRebate().getTitle() == null ?
                    "" : peripheralInfo.getActivityRebate().getTitle();
            String time = "(" + peripheralInfo.getActivityRebate().getStartingTime() + "-" + peripheralInfo.getActivityRebate().getEndTime() + ")";
            title = title + time;
            // Html.fromHtml does not treat a plain newline as a line break, so each one is turned
            // into <br> before parsing. A missing rebate text is treated as empty.
            String rechargeRebate = peripheralInfo.getActivityRebate().getRechargeRebate() == null ?
                    "" : peripheralInfo.getActivityRebate().getRechargeRebate().replaceAll("\n", "<br>");
            String rebateMultiples = peripheralInfo.getActivityRebate().getRebateMultiples();

            // The multiplier label is written only when the value is non-empty; otherwise the view
            // keeps whatever text it had before.
            if (!TextUtils.isEmpty(rebateMultiples)){
                rebateMultiples = "返利翻" + rebateMultiples + "倍";
                if (doubleRechargeNumText != null) {
                    doubleRechargeNumText.setText(rebateMultiples);
                }
            }
            if (doubleRechargeTitleText != null) {
                doubleRechargeTitleText.setText(title);
            }
            // The activity text replaces any recharge text that bindDetails set from the app
            // detail. Line counting calls getContentWidth, which reads the activity's window, so
            // this step needs an activity.
            if (rechargeContentText != null && getActivity() != null){
                rechargeContentText.setText(Html.fromHtml(rechargeRebate));
                // Fewer than five lines hides the show-more row. Five or more lines clamps the
                // text to five with an ending ellipsis and shows the row, the same rule
                // refreshTextEllipsis applies to this view.
                int rechargeTextLine = TextLayoutUtils.getLineCount(rechargeContentText, getContentWidth());
                if (rechargeTextLine < 5) {
                    rechargeShowMoreLayout.setVisibility(View.GONE);
                } else {
                    rechargeContentText.setEllipsize(TextUtils.TruncateAt.END);
                    rechargeContentText.setMaxLines(5);
                    if (rechargeShowMoreLayout != null) {
                        rechargeShowMoreLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (doubleRechargeLayout != null) {
                doubleRechargeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The row tag holds the announcement id set by showPeripheralInfo. The page address is the
     * configured H5 domain plus a fixed path, and the id travels as a separate extra for the web
     * page to use.
     */
    private void onNoticeClick(View view) {
        int id = (int) view.getTag();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", ResourceConfig.getValue("BAMEN_H5_DOMAIN") + "bamen/help/fanli/notice.html");
        intent.putExtra("id", id);
        intent.putExtra("title", "公告详情");
        startActivity(intent);
    }

    /**
     * Looks up every view once from rootView; a missing id leaves its field null. This must run
     * before any method that touches these fields.
     */
    private void bindViews() {
        showTextLabel = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_text);
        introShrinkIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_shrinkUp);
        introSpreadIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_spread);
        screenshotContainer = (LinearLayout) rootView.findViewById(com.pellanix.virtual.R.id.ll_appDetail_imgContainer);
        screenshotScroll = (HorizontalScrollView) rootView.findViewById(com.pellanix.virtual.R.id.hsv_appDetail_imgContainer);
        kaifuContainer = (LinearLayout) rootView.findViewById(com.pellanix.virtual.R.id.ll_appDetail_kaifuMsg);
        kaifuScroll = (HorizontalScrollView) rootView.findViewById(com.pellanix.virtual.R.id.hsv_appDetail_kaifuMsg);
        kaifuMsgLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_appDetail_kaifumsg);
        kaifuLine = rootView.findViewById(com.pellanix.virtual.R.id.line_appDetail_kaifumsg);
        qqText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.app_detail_qq);
        playerQqText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.app_detail_palyerqq);
        introText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.app_detail_showText);
        contentText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.app_detail_content);
        homepageLine2 = rootView.findViewById(com.pellanix.virtual.R.id.id_tv_homepageDetail_line2);
        qqNameText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_app_detail_qqName);
        qqGroupNameText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_app_detail_qqGroupName);
        serviceStateText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_open_service_state);
        serviceExplainText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_open_service_explain);
        appDetailText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_appdetail);
        showMoreLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_appDetail_showMore);
        vipContentText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_vipContent);
        vipSpreadIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_vipSpread);
        vipShrinkIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_vipShrinkUp);
        vipContainer = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_vipContainer);
        vipShowMoreLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_appDetail_vipShowMore);
        homepageLine = rootView.findViewById(com.pellanix.virtual.R.id.id_tv_homepageDetail_line);
        vipOpenText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_vipOpen);
        addQqView = (LinearLayout) rootView.findViewById(com.pellanix.virtual.R.id.add_qq_view);
        joinQqGroupView = (LinearLayout) rootView.findViewById(com.pellanix.virtual.R.id.join_qqGroup_view);
        appInfoContainer = (LinearLayout) rootView.findViewById(com.pellanix.virtual.R.id.app_info_container);
        appDetailLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.relat_appdetail);
        tagLine = rootView.findViewById(com.pellanix.virtual.R.id.view_tag_line);
        rechargeLineView = rootView.findViewById(com.pellanix.virtual.R.id.id_tv_tv_recharge_line);
        rechargeLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_appDetail_recharge);
        rechargeContentText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_rechargeContent);
        rechargeShowMoreLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_appDetail_vipShowMore_recharge);
        rechargeOpenText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_rechargeOpen);
        rechargeSpreadIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_rechargeSpread);
        rechargeShrinkIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_rechargeShrinkUp);
        rechargeRebateText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_recharge_rebate);
        doubleRechargeLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_appDetail_double_recharge);
        autoRebateText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_auto_rebate);
        doubleRechargeTitleText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_double_recharge_title);
        doubleRechargeNumText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_double_recharge_num);
        bulletinLine = rootView.findViewById(com.pellanix.virtual.R.id.id_tv_bulletin_line);
        bulletinRechargeLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_bulletin_recharge);
        bulletinRechargeText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_bulletin_recharge);
        noticeContainer = (LinearLayout) rootView.findViewById(com.pellanix.virtual.R.id.linear_notice);
        bulletinShowMoreLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_bulletin_recharge_more);
        bulletinOpenText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_bulletin_rechargeOpen);
        bulletinSpreadIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_bulletin_rechargeSpread);
        bulletinShrinkIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_bulletin_rechargeShrinkUp);
        videoTabText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_video);
        imageTabText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_image);
        allVideoLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.relative_appDetail_AllVideo);
        videoScroll = (HorizontalScrollView) rootView.findViewById(com.pellanix.virtual.R.id.hsv_appDetail_video);
        videoContainer = (LinearLayout) rootView.findViewById(com.pellanix.virtual.R.id.ll_appDetail_video);
        videoOrImageLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.relative_videoOrImage);
        rechargeUpdateText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_recharge_update);
        updateLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_appDetail_update);
        updateContentText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_updateContent);
        updateVipShowMoreLayout = (RelativeLayout) rootView.findViewById(com.pellanix.virtual.R.id.rl_appDetail_vipShowMore_update);
        updateOpenText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_updateOpen);
        updateSpreadIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_updateSpread);
        updateShrinkIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_appDetail_updateShrinkUp);
        updateLine = rootView.findViewById(com.pellanix.virtual.R.id.id_tv_update_line);
        versionCodeText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.tv_versionCode);
        feedbackText = (TextView) rootView.findViewById(com.pellanix.virtual.R.id.app_detail_feedback);
        tagContainer = (LinearLayout) rootView.findViewById(com.pellanix.virtual.R.id.linear_tag);
        tagFlowLayout = (FlowLineLayout) rootView.findViewById(com.pellanix.virtual.R.id.tv_appDetail_tag_rlt);
        moreTagIcon = (ImageView) rootView.findViewById(com.pellanix.virtual.R.id.iv_more_tag);
    }

    /**
     * 显示或隐藏界面view
     */
    @SuppressLint({"SetTextI18n", "CheckResult"})
    private void bindDetails() {
        // With no app info nothing is bound, so the click listeners and the ellipsis pass at the
        // end are skipped as well.
        if (appInfo == null) return;
        // 显示应用常用信息
        if (appInfo.getCategory() != null) {
            // Both rows start visible and are then pruned. The divider hides when neither the
            // service number nor the URL is set.
            tagLine.setVisibility(View.VISIBLE);
            appInfoContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(appInfo.getCategory().getCustomerServiceQq()) &&
                    TextUtils.isEmpty(appInfo.getCategory().getCustomerQqUrl())) {
                tagLine.setVisibility(View.GONE);
            }
            // This is the same condition as above with the operands swapped. The contact row is
            // also detached from its container so it takes no space.
            if (TextUtils.isEmpty(appInfo.getCategory().getCustomerQqUrl()) &&
                    TextUtils.isEmpty(appInfo.getCategory().getCustomerServiceQq())) {
                addQqView.setVisibility(View.GONE);
                appInfoContainer.removeView(addQqView);
            }
            // The type decides the click action. "normal" needs a service number and opens a chat
            // with it. "enterprise" needs a URL and opens that, though the label still shows the
            // service number. Any other type leaves the label with no text or listener from here.
            if (TextUtils.equals("normal", appInfo.getCategory().getCustomerQqType())) {
                if (!TextUtils.isEmpty(appInfo.getCategory().getCustomerServiceQq())) {
                    qqText.setText(appInfo.getCategory().getCustomerServiceQq());
                    qqText.setOnClickListener(this::onQqServiceClick);
                }
            } else if (TextUtils.equals("enterprise", appInfo.getCategory().getCustomerQqType())) {
                if (!TextUtils.isEmpty(appInfo.getCategory().getCustomerQqUrl())) {
                    qqText.setText(appInfo.getCategory().getCustomerServiceQq());
                    qqText.setOnClickListener(this::onQqEnterpriseClick);
                }
            }
            // The group row is removed when no group is set. With a group but no key, the number
            // is shown but is not clickable.
            if (TextUtils.isEmpty(appInfo.getCategory().getPlayerQqGroup())) {
                joinQqGroupView.setVisibility(View.GONE);
                appInfoContainer.removeView(joinQqGroupView);
            } else {
                playerQqText.setText(appInfo.getCategory().getPlayerQqGroup());
                if (!TextUtils.isEmpty(appInfo.getCategory().getPlayerQqGroupKey())) {
                    playerQqText.setOnClickListener(this::onQqGroupClick);
                }
            }
        } else {
            // No category means every contact row is removed.
            addQqView.setVisibility(View.GONE);
            joinQqGroupView.setVisibility(View.GONE);
            appInfoContainer.removeAllViews();
        }

        // 显示应用简介
        if (appInfo.getAppDetail() != null) {
            if (!TextUtils.isEmpty(appInfo.getAppDetail().getIntroduction())) {
                introText.setText(Html.fromHtml(appInfo.getAppDetail().getIntroduction()));
            }

            //显示应用详情
            if (TextUtils.isEmpty(appInfo.getAppDetail().getContent())) {
                appDetailLayout.setVisibility(View.GONE);
            } else {
                // Five fixed label fragments, each followed by <br>, are stripped before parsing
                // so those labels do not appear in the detail text. All other text passes through
                // unchanged.
                String content = appInfo.getAppDetail().getContent().replace("联网要求：<br>", "")
                        .replace("语言：<br>", "")
                        .replace("更新版本：<br>", "")
                        .replace("作者：<br>", "")
                        .replace("更新时间：<br>", "");
                contentText.setText(Html.fromHtml(content));
            }
            // 显示VIP独享
            if (TextUtils.isEmpty(appInfo.getAppDetail().getWelfare())) {
                // Empty welfare text hides the section and its divider. The ellipsis pass later
                // measures the empty view and hides its control too.
                homepageLine.setVisibility(View.GONE);
                vipContainer.setVisibility(View.GONE);
            } else {
                vipContentText.setText(Html.fromHtml(appInfo.getAppDetail().getWelfare()));
            }

            // 显示充值返利
            if (!TextUtils.isEmpty(appInfo.getAppDetail().getRechargeRebate())) {
                rechargeContentText.setText(Html.fromHtml(appInfo.getAppDetail().getRechargeRebate()));
                // The manual rebate takes precedence: when both flags are 1, only the apply link
                // shows. When neither is 1, both views keep their layout visibility. The apply
                // link is throttled to one event per second, so a fast double tap opens
                // RebateActivity once.
                if (appInfo.getAppDetail().getExistRechargeRebated() == 1) {
                    rechargeRebateText.setVisibility(View.VISIBLE);
                    autoRebateText.setVisibility(View.GONE);
                    RxView.clicks(rechargeRebateText).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onRebateClick);
                } else if (appInfo.getAppDetail().getExistAutoRebated() == 1) {
                    rechargeRebateText.setVisibility(View.GONE);
                    autoRebateText.setVisibility(View.VISIBLE);
                }
            } else {
                // No recharge text hides the section and its divider; the ellipsis pass still
                // measures the empty view.
                rechargeLineView.setVisibility(View.GONE);
                rechargeLayout.setVisibility(View.GONE);
            }
        }

        // 显示最近更新的版本信息
        if (appInfo.getAppVersionRecords() != null && appInfo.getAppVersionRecords().size() > 0) {
            // Only the first record is shown. Its publish time is split at spaces and only the
            // part before the first space is kept, so a "yyyy-MM-dd HH:mm:ss" value shows just its
            // date part after the version.
            if (!TextUtils.isEmpty(appInfo.getAppVersionRecords().get(0).getPublishTime())) {
                versionCodeText.setText("版本" + appInfo.getAppVersionRecords().get(0).getVersion() + "   "
                        + appInfo.getAppVersionRecords().get(0).getPublishTime().split(" ")[0]);
            } else {
                versionCodeText.setText("版本" + appInfo.getAppVersionRecords().get(0).getVersion());
            }

            if (!TextUtils.isEmpty(appInfo.getAppVersionRecords().get(0).getContent())) {
                updateContentText.setText(Html.fromHtml(appInfo.getAppVersionRecords().get(0).getContent()));
            }
        } else {
            updateLayout.setVisibility(View.GONE);
            updateLine.setVisibility(View.GONE);
        }
        // Both calls run only after every text is set, because the ellipsis pass measures the
        // final text of each section.
        setupClickListeners();
        refreshTextEllipsis();
    }

    /**
     * Reads the category again at click time. This listener is attached only when the service
     * number was non-empty.
     */
    private void onQqServiceClick(View v) {
        CallUtils.openQqChat(activity,
                appInfo.getCategory().getCustomerServiceQq());
    }

    private void onQqEnterpriseClick(View v) {
        CallUtils.openEnterpriseQq(activity,
                appInfo.getCategory().getCustomerQqUrl());
    }

    private void onQqGroupClick(View v) {
        CallUtils.joinQqGroup(activity,
                appInfo.getCategory().getPlayerQqGroupKey());
    }

    /**
     * After opening the rebate screen, it logs an analytics event labeled with the app name, so
     * appInfo.getApp() must be non-null here.
     */
    private void onRebateClick(Object o) throws Exception {
        startActivity(new Intent(getContext(), RebateActivity.class));
        TCAgent.onEvent(getContext(), "应用详情-申请返利", appInfo.getApp().getName());
    }

    /**
     * 开服信息
     */
    private void showServerRule(List<KaifusEntity> list) {
        // A null view means binding has not happened yet, so the rule is dropped for now. The
        // stored peripheralInfo is replayed after binding.
        if (serviceStateText == null) return;
        serviceStateText.setVisibility(View.VISIBLE);
        serviceExplainText.setVisibility(View.VISIBLE);
        // Only the first entry's rule is shown; the caller guarantees the list is non-empty.
        serviceExplainText.setText(list.get(0).getStartServerRule());
    }

    @SuppressLint("SetTextI18n")
    private void showKaifuList(List<KaifusEntity> list) {
        // A missing resource stops the rest of the list without a message, while other exceptions
        // propagate to the caller.
        try {
            if (kaifuContainer == null) return;
            if (kaifuScroll != null) kaifuScroll.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated call from appending a second row of cards.
            kaifuContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                KaifusEntity kaifus = list.get(i);
                // A detached fragment stops the loop; cards already added stay in the container.
                if (getActivity() == null) {
                    return;
                }
                View layout = getActivity().getLayoutInflater().inflate(com.pellanix.virtual.R.layout.kaifumsg, null);
                TextView content = layout.findViewById(com.pellanix.virtual.R.id.kaifumsg_gameName);
                ImageView showIcon = layout.findViewById(com.pellanix.virtual.R.id.iv_circular_icon);

                //开服名字
                if (TextUtils.isEmpty(kaifus.getArea())) {
                    content.setText(kaifus.getAreaName());
                } else {
                    content.setText(kaifus.getAreaName() + "[" + kaifus.getArea() + "]");
                }
                //开服时间
                TextView gameTime = layout.findViewById(com.pellanix.virtual.R.id.kaifumsg_gameTime);
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Outer cards get dp_30 on the outside edge and inner edges get dp_15, so two
                // neighbours are separated by two dp_15 margins. A single card gets dp_30 on both
                // sides.
                if (i == 0) {
                    blp.leftMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_30);
                } else {
                    blp.leftMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_15);
                }
                if (i == list.size() - 1) {
                    blp.rightMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_30);
                } else {
                    blp.rightMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_15);
                }
                layout.setLayoutParams(blp);

                // Expects a 19-character "yyyy-MM-dd HH:mm:ss" value. Dropping the first five
                // characters and the last three leaves the 11-character "MM-dd HH:mm" part; a
                // shorter string makes substring throw.
                gameTime.setText(kaifus.getStartTime().substring(5, kaifus.getStartTime().length() - 3));
                //开服图标
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                LocalDateTime startTime = LocalDateTime.parse(kaifus.getStartTime(), df);
                // Formatting now and parsing it back drops fractions of a second. The comparison
                // therefore works in whole seconds, and equality means the opening falls in the
                // current second.
                LocalDateTime nowTime = LocalDateTime.parse(LocalDateTime.now().format(df), df);
                // Past openings get the hui_kaifu drawable, while future openings and the current
                // second both get lan_kaifu.
                if (startTime.isBefore(nowTime)) {
                    showIcon.setImageDrawable(getResources().getDrawable(com.pellanix.virtual.R.drawable.hui_kaifu));
                } else if (startTime.isAfter(nowTime)) {
                    showIcon.setImageDrawable(getResources().getDrawable(com.pellanix.virtual.R.drawable.lan_kaifu));
                } else {
                    showIcon.setImageDrawable(getResources().getDrawable(com.pellanix.virtual.R.drawable.lan_kaifu));
                }
                kaifuContainer.addView(layout);
            }
            // Posted so it runs after layout, when the card row's width has been measured.
            kaifuContainer.post(this::adjustKaifuLayout);
        } catch (Resources.NotFoundException e) {
        }
    }

    /**
     * Sets the divider and the outer layout to the larger of the screen width and the card row
     * width. For example, a 1500-px row on a 1080-px screen gives 1500, and a 600-px row gives
     * 1080. The divider takes its height from dp_1 and its top margin from dp42.
     */
    private void adjustKaifuLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = kaifuContainer.getWidth() < dm.widthPixels ? dm.widthPixels : kaifuContainer.getWidth();
            RelativeLayout.LayoutParams kaifuViewLayout = new RelativeLayout.LayoutParams(width,
                    getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_1));
            kaifuViewLayout.topMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp42);
            kaifuLine.setLayoutParams(kaifuViewLayout);

            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            kaifuMsgLayout.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * 应用截图
     */
    public void showScreenshots(List<AppScreenshotsEntity> screenshots) {
        // URLs are collected in the same order as the image views, so a view's index tag is also
        // its URL's index in this list.
        List<String> urlList = new ArrayList<>();
        // Null or empty input is replaced with four blank entities, which gives four placeholder
        // tiles. Their null URLs still go into urlList, and each tile shows the flat placeholder
        // drawable.
        if (screenshots == null || screenshots.size() == 0) {
            screenshots = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                screenshots.add(new AppScreenshotsEntity());
            }
        }
        // This check is always true after the substitution above; the scroll strip gets a dp_15
        // top margin and a dp_10 bottom margin.
        if (screenshots.size() > 0) {
            LinearLayout.LayoutParams scrollLayout =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollLayout.bottomMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_10);
            scrollLayout.topMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_15);
            screenshotScroll.setLayoutParams(scrollLayout);
        }
        // Each tile is tagged with its index i, and onScreenshotClick passes that index as the
        // starting position.
        for (int i = 0; i < screenshots.size(); i++) {
            AppScreenshotsEntity screenshotsEntity = screenshots.get(i);
            urlList.add(screenshotsEntity.getUrl());
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (screenshots.get(i).getUrl() != null) {
                ImageLoader.loadImage(activity,screenshotsEntity.getUrl(),img,10);
            } else {
                img.setImageResource(com.torvenix.forum.R.drawable.icon_color_f4f4f4);
            }
            // Only the exact attribute "horizontal" gets the landscape 227 by 132 dp tile.
            // Anything else, including null, gets a 132 by 227 dp portrait tile.
            if (TextUtils.equals("horizontal", screenshotsEntity.getAttribute())) {
                img.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 227),
                        DensityUtils.dp2px(getContext(), 132)));
            } else {
                img.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 132),
                        DensityUtils.dp2px(getContext(), 227)));
            }
            screenshotContainer.addView(img);
            screenshotContainer.getChildAt(i).setTag(i);
            screenshotContainer.getChildAt(i).setOnClickListener(view -> onScreenshotClick(urlList, view));
        }
    }

    /**
     * Opens the full-size viewer with the whole URL list and the tapped index. The cast to
     * ArrayList holds because showScreenshots builds the list as one.
     */
    private void onScreenshotClick(List list, View view) {
        int tag = (int) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("selet", 2);
        bundle.putInt("code", tag);
        bundle.putStringArrayList("imageuri", (ArrayList<String>) list);
        Intent intent = new Intent(getContext(), BmBigImageActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 显示短视频
     */
    public void showShortVideos(List<ShortVideosEntity> shortVideos) {
        // The margins match the screenshot strip, so switching tabs keeps the same spacing. The
        // list must be non-null; showPeripheralInfo only calls this with a non-empty one.
        if (shortVideos.size() > 0) {
            LinearLayout.LayoutParams scrollLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollLayout.bottomMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_10);
            scrollLayout.topMargin = getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_15);
            videoScroll.setLayoutParams(scrollLayout);
        }
        // Cleared first, so a child's index equals the list index that is stored as its tag.
        videoContainer.removeAllViews();
        for (int i = 0; i < shortVideos.size(); i++) {
            ShortVideosEntity item = shortVideos.get(i);
            AppDetailVideoItem view = new AppDetailVideoItem(this.getContext());
            view.setVideoIcon(item.getVideoCoverImg());
            view.setVideoIntroduction(item.getTitle());
            videoContainer.addView(view);
            videoContainer.getChildAt(i).setTag(i);
            videoContainer.getChildAt(i).setOnClickListener(view1 -> onVideoClick(shortVideos, view1));
        }
    }

    /**
     * Width and height arrive as strings, and empty values become 0: "720" gives 720, while ""
     * gives 0. Any other non-numeric value makes parseInt throw. The channel number passed on is
     * the empty literal.
     */
    private void onVideoClick(List shortVideos, View view1) {
        int videoPosition = (int) view1.getTag();
        String videoJumpChannelNum = "";
        String videoWidth = ((ShortVideosEntity) shortVideos.get(videoPosition)).getWidth();
        String videoHeight = ((ShortVideosEntity) shortVideos.get(videoPosition)).getHeight();
        VideoJumper.startVideo(getActivity(),
                String.valueOf(((ShortVideosEntity) shortVideos.get(videoPosition)).getId()),
                videoJumpChannelNum,
                ((ShortVideosEntity) shortVideos.get(videoPosition)).getVideoUrl(),
                ((ShortVideosEntity) shortVideos.get(videoPosition)).getVideoCoverImg(),
                view1, TextUtils.isEmpty(videoWidth) ? 0 : Integer.parseInt(videoWidth),
                TextUtils.isEmpty(videoHeight) ? 0 : Integer.parseInt(videoHeight));
    }

    /**
     * 游戏标签
     */
    public void showTags(List<TagsEntity> tags) {
        // A null or empty list returns before the container is shown, leaving it at its layout
        // visibility.
        if (tags == null || tags.size() <= 0) {
            return;
        }
        tagContainer.setVisibility(View.VISIBLE);
        tagFlowLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(com.pellanix.virtual.R.layout.app_detail_keyword, null);
            // The height is 27 dp converted by DisplayUtils, while the right margin of 18 is in
            // raw pixels and the side padding uses the dp16 resource.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(getContext(), 27.0));
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = 18;
            view.setLayoutParams(layoutParams);
            view.setPadding(getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp16), 0, getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp16), 0);
            view.setText(!TextUtils.isEmpty(tags.get(i).getName()) ? tags.get(i).getName() : "");
            // Each tag gets the id i + 1, which gives distinct ids counting up from 1 within the
            // flow layout.
            view.setId(i + 1);
            view.setGravity(Gravity.CENTER);

            // The entity is captured once per iteration, so each click sends its own tag's name
            // and id.
            TagsEntity tag = tags.get(i);
            view.setOnClickListener(view1 -> onTagClick(tag, view1));
            tagFlowLayout.addView(view);
        }

    }

    /**
     * Opens the shared list screen in "tagname" mode, using the tag's name as the title and its id
     * as the detail key.
     */
    private void onTagClick(TagsEntity tag, View view1) {
        Intent mIntent = new Intent(getContext(), AppCommonIndicatorActivity.class);
        mIntent.putExtra("title", tag.getName());
        mIntent.putExtra("jump_common_list_detaid", tag.getId());
        mIntent.putExtra("pageCode", "tagname");
        getContext().startActivity(mIntent);
    }

    /**
     * Each stream turns clicks on one view into calls of one handler. throttleFirst with one
     * second passes the first click and drops the rest for that second. A zero window lets every
     * click through, so the intro, welfare and recharge toggles respond to each tap.
     */
    @SuppressLint("CheckResult")
    public void setupClickListeners() {
        RxView.clicks(rechargeUpdateText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onRecentUpdatesClick);
        RxView.clicks(moreTagIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onTagMoreClick);
        RxView.clicks(updateVipShowMoreLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::toggleUpdateText);
        RxView.clicks(showMoreLayout)
                .throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(this::toggleIntroText);
        RxView.clicks(vipShowMoreLayout)
                .throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(this::toggleVipText);
        // The click target is the whole recharge section, not only its show-more row.
        RxView.clicks(rechargeLayout)
                .throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(this::toggleRechargeText);
        RxView.clicks(videoTabText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::showVideoTab);
        RxView.clicks(imageTabText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::showImageTab);
        RxView.clicks(allVideoLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onGameVideoClick);
        RxView.clicks(bulletinShowMoreLayout).throttleFirst(1,TimeUnit.SECONDS).subscribe(this::toggleAnnouncements);
        RxView.clicks(feedbackText).throttleFirst(1,TimeUnit.SECONDS).subscribe(this::onFeedbackClick);
    }

    /**
     * The version record list is cast to Serializable for the extra, so its runtime type must
     * implement Serializable or the cast throws.
     */
    private void onRecentUpdatesClick(Object o) throws Exception {
        startActivity(new Intent(getContext(),RecentUpdatesActivity.class)
                .putExtra("versionRecords", (Serializable) appInfo.getAppVersionRecords()));
    }

    private void onTagMoreClick(Object o) throws Exception {
        Intent intent = new Intent(getContext(), GameLabelActivity.class);
        intent.putExtra("title",appInfo.getApp().getName());
        intent.putExtra("tagList", (Serializable) appInfo.getTags());
        startActivity(intent);
    }

    /**
     * Flips between three lines and no limit. Three matches the clamp that refreshTextEllipsis
     * applies, so collapsing restores the initial look along with the open label.
     */
    private void toggleUpdateText(Object o) throws Exception {
        if (TOGGLE_EXPANDED == updateToggleState) {
            updateContentText.setMaxLines(3);
            updateContentText.requestLayout();
            updateShrinkIcon.setVisibility(View.GONE);
            updateSpreadIcon.setVisibility(View.VISIBLE);
            updateToggleState = TOGGLE_COLLAPSED;
            updateOpenText.setText(activity.getString(com.pellanix.virtual.R.string.open));
        } else if (TOGGLE_COLLAPSED == updateToggleState) {
            updateContentText.setMaxLines(Integer.MAX_VALUE);
            updateContentText.requestLayout();
            updateShrinkIcon.setVisibility(View.VISIBLE);
            updateSpreadIcon.setVisibility(View.GONE);
            updateToggleState = TOGGLE_EXPANDED;
            updateOpenText.setText(activity.getString(com.pellanix.virtual.R.string.packup));
        }
    }

    /**
     * Follows the same pattern as toggleUpdateText for the intro: it collapses to three lines and
     * swaps the showTextLabel text between open and packup.
     */
    private void toggleIntroText(Object o) throws Exception {
        if (TOGGLE_EXPANDED == introToggleState) {
            introText.setMaxLines(3);
            introText.requestLayout();
            introShrinkIcon.setVisibility(View.GONE);
            introSpreadIcon.setVisibility(View.VISIBLE);
            introToggleState = TOGGLE_COLLAPSED;
            showTextLabel.setText(activity.getString(com.pellanix.virtual.R.string.open));
        } else if (TOGGLE_COLLAPSED == introToggleState) {
            introText.setMaxLines(Integer.MAX_VALUE);
            introText.requestLayout();
            introShrinkIcon.setVisibility(View.VISIBLE);
            introSpreadIcon.setVisibility(View.GONE);
            introToggleState = TOGGLE_EXPANDED;
            showTextLabel.setText(activity.getString(com.pellanix.virtual.R.string.packup));
        }
    }

    /**
     * Collapses to five lines, the same clamp refreshTextEllipsis applies when the welfare text
     * runs past five lines.
     */
    private void toggleVipText(Object o) throws Exception {
        if (TOGGLE_EXPANDED == vipToggleState) {
            vipContentText.setMaxLines(5);
            vipContentText.requestLayout();
            vipShrinkIcon.setVisibility(View.GONE);
            vipSpreadIcon.setVisibility(View.VISIBLE);
            vipToggleState = TOGGLE_COLLAPSED;
            vipOpenText.setText(activity.getString(com.pellanix.virtual.R.string.open));
        } else if (TOGGLE_COLLAPSED == vipToggleState) {
            vipContentText.setMaxLines(Integer.MAX_VALUE);
            vipContentText.requestLayout();
            vipShrinkIcon.setVisibility(View.VISIBLE);
            vipSpreadIcon.setVisibility(View.GONE);
            vipToggleState = TOGGLE_EXPANDED;
            vipOpenText.setText(activity.getString(com.pellanix.virtual.R.string.packup));
        }
    }

    /**
     * Collapses to five lines, matching the recharge clamp. It runs on taps anywhere in
     * rechargeLayout, so with short text only the icons and label change.
     */
    private void toggleRechargeText(Object o) throws Exception {
        if (TOGGLE_EXPANDED == rechargeToggleState) {
            rechargeContentText.setMaxLines(5);
            rechargeContentText.requestLayout();
            rechargeShrinkIcon.setVisibility(View.GONE);
            rechargeSpreadIcon.setVisibility(View.VISIBLE);
            rechargeToggleState = TOGGLE_COLLAPSED;
            rechargeOpenText.setText(activity.getString(com.pellanix.virtual.R.string.open));
        } else if (TOGGLE_COLLAPSED == rechargeToggleState) {
            rechargeContentText.setMaxLines(Integer.MAX_VALUE);
            rechargeContentText.requestLayout();
            rechargeShrinkIcon.setVisibility(View.VISIBLE);
            rechargeSpreadIcon.setVisibility(View.GONE);
            rechargeToggleState = TOGGLE_EXPANDED;
            rechargeOpenText.setText(activity.getString(com.pellanix.virtual.R.string.packup));
        }
    }

    /**
     * Shows the video strip and the all-videos link, and highlights the video tab. showImageTab is
     * its mirror, so a view added to one should be handled in both.
     */
    private void showVideoTab(Object o) throws Exception {
        screenshotScroll.setVisibility(View.GONE);
        videoScroll.setVisibility(View.VISIBLE);
        allVideoLayout.setVisibility(View.VISIBLE);
        videoTabText.setTextColor(getResources().getColor(com.torvenix.forum.R.color.color_323232));
        videoTabText.setBackground(DrawableUtils.createBackground(getContext(), getResources().getColor(com.torvenix.forum.R.color.color_f3f4f5)));
        imageTabText.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
        imageTabText.setBackground(null);
    }

    /**
     * Mirror of showVideoTab: it shows screenshots, hides the video strip and the all-videos link,
     * and moves the highlight to the image tab.
     */
    private void showImageTab(Object o) throws Exception {
        screenshotScroll.setVisibility(View.VISIBLE);
        videoScroll.setVisibility(View.GONE);
        allVideoLayout.setVisibility(View.GONE);
        videoTabText.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
        videoTabText.setBackground(null);
        imageTabText.setTextColor(getResources().getColor(com.torvenix.forum.R.color.color_323232));
        imageTabText.setBackground(DrawableUtils.createBackground(getContext(), getResources().getColor(com.torvenix.forum.R.color.color_f3f4f5)));
    }

    /**
     * Passes gvPosition and videoId from the arguments unchanged, along with the game id converted
     * to a string.
     */
    private void onGameVideoClick(Object o) throws Exception {
        startActivity(new Intent(getActivity(), GameVideoActivity.class)
                .putExtra("gameId",String.valueOf(appInfo.getApp().getId()))
                .putExtra("gameName",appInfo.getApp().getName())
                .putExtra("gvPosition",gvPosition)
                .putExtra("videoId",videoId));
    }

    /**
     * Nothing happens until peripheral data with announcements exists. Only children from index 3
     * up change, which are the rows showPeripheralInfo hid. The index walk assumes noticeContainer
     * holds one child per announcement.
     */
    private void toggleAnnouncements(Object o) throws Exception {
        if (peripheralInfo == null || peripheralInfo.getAnnouncementVos() == null){
            return;
        }
        if (announcementExpanded){
            announcementExpanded = false;
            if (peripheralInfo.getAnnouncementVos().size() > 3) {
                for (int i = 3; i < peripheralInfo.getAnnouncementVos().size(); i++) {
                    noticeContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
            bulletinShrinkIcon.setVisibility(View.GONE);
            bulletinSpreadIcon.setVisibility(View.VISIBLE);
            bulletinOpenText.setText(activity.getString(com.pellanix.virtual.R.string.open));
        }else {
            announcementExpanded = true;
            if (peripheralInfo.getAnnouncementVos().size() > 3) {
                for (int i = 3; i < peripheralInfo.getAnnouncementVos().size(); i++) {
                    noticeContainer.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
            bulletinShrinkIcon.setVisibility(View.VISIBLE);
            bulletinSpreadIcon.setVisibility(View.GONE);
            bulletinOpenText.setText(activity.getString(com.pellanix.virtual.R.string.packup));
        }
    }

    /**
     * Logs the event, then opens the report screen with the app's display data. The chained
     * getters need the app, the count and the package entities all to be present, and the user
     * icon is sent empty.
     */
    private void onFeedbackClick(Object o) throws Exception {
        TCAgent.onEvent(getContext(), "应用详情-反馈", appInfo.getApp().getName());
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
     * Measures each section's text at the content width. Text over its limit is clamped with an
     * ending ellipsis and gets its expand control, while shorter text hides the control. The
     * limits are welfare 5, intro 3, update 3 and recharge 5. Example: a four-line intro is cut to
     * three lines with the spread icon and label showing, while a three-line intro shows in full
     * with no control.
     */
    public void refreshTextEllipsis() {
        int contentWidth = getContentWidth();

        int vipTextLine = TextLayoutUtils.getLineCount(vipContentText, contentWidth);
        // At exactly five lines the welfare text shows in full with no control; a sixth line is
        // needed to clamp it.
        if (vipTextLine <= 5) {
            vipShowMoreLayout.setVisibility(View.GONE);
        } else {
            vipContentText.setEllipsize(TextUtils.TruncateAt.END);
            vipContentText.setMaxLines(5);
            vipShowMoreLayout.setVisibility(View.VISIBLE);
        }

        int introTextLine = TextLayoutUtils.getLineCount(introText, contentWidth);
        if (introTextLine <= 3) {
            showTextLabel.setVisibility(View.GONE);
            introSpreadIcon.setVisibility(View.GONE);
            introShrinkIcon.setVisibility(View.GONE);
        } else {
            introText.setEllipsize(TextUtils.TruncateAt.END);
            introText.setMaxLines(3);
            introSpreadIcon.setVisibility(View.VISIBLE);
            showTextLabel.setVisibility(View.VISIBLE);
        }

        int updateTextLine = TextLayoutUtils.getLineCount(updateContentText, contentWidth);
        if (updateTextLine <= 3) {
            updateOpenText.setVisibility(View.GONE);
            updateSpreadIcon.setVisibility(View.GONE);
            updateShrinkIcon.setVisibility(View.GONE);
        } else {
            updateContentText.setEllipsize(TextUtils.TruncateAt.END);
            updateContentText.setMaxLines(3);
            updateSpreadIcon.setVisibility(View.VISIBLE);
            updateOpenText.setVisibility(View.VISIBLE);
        }

        int rechargeTextLine = TextLayoutUtils.getLineCount(rechargeContentText, contentWidth);
        // Here five lines is already enough to clamp the text and show the control.
        if (rechargeTextLine < 5){
            rechargeShowMoreLayout.setVisibility(View.GONE);
        }else {
            rechargeContentText.setEllipsize(TextUtils.TruncateAt.END);
            rechargeContentText.setMaxLines(5);
            rechargeShowMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取字数自动适应的文本宽度
     */
    private int getContentWidth() {
        // Returns the screen width minus 30 dp converted by DensityUtils. If 30 dp converts to 90
        // px, a 1080-px screen gives 990. The fragment must be attached to an activity.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels - DensityUtils.dp2px(getContext(), 30.0F);
    }


}
