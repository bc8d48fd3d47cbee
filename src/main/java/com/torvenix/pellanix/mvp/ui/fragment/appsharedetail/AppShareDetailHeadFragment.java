/*
 * Builds the header of an app share detail page: a screenshot strip, tag chips, the brief and
 * product-info text, the latest-version block and a list of reward records, plus buttons that open
 * the report, reward, edit-share, tag and version screens. Data comes in through bindAppInfo,
 * which stores the AppInfoEntity so onViewCreated can apply it again once the views exist, and the
 * click handlers read that same field. When shareMode is on and upgrade records exist, the first
 * upgrade record takes the place of the app's own data for screenshots, brief and latest version.
 * Reward records arrive separately through setRewardInfo. Clicks are wired as throttled RxView
 * streams.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appsharedetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.adapter.recycler.BaseViewHolder;
import com.pellanix.basecommonlib.adapter.recycler.CommonAdapter;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.dialog.RealAuthenticationNewDialog;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.helper.ImageLoader;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.TextLayoutUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.pellanix.virtual.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.view.xpopup.PopupImageLoader;
import com.torvenix.pellanix.data.appdetails.AppCountEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppScreenshotsEntity;
import com.torvenix.pellanix.data.appdetails.AppVersionRecordsEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppUpgradeRecordEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.appdetails.RewardRecirdsEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.data.appdetails.UserInfoEntity;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.GameLabelActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.RecentUpdatesActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.BmShareRewardDialog;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.ReportShareActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.RewardRecordActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.SharingApplicationActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The rootView and activity fields used below are not declared here, so they come from
 * BaseObserverFragment.
 */
public class AppShareDetailHeadFragment extends BaseObserverFragment {

    /**
     * The ButterKnife-bound views are null until the layout is bound, and bindAppInfo can run
     * before that, so most view updates below check for null first.
     */
    @BindView(R.id.app_detail_report)       ImageButton     detailReport; // 举报
    @BindView(R.id.tv_topic_reward)         ImageButton     topicReward; // 打赏
    @BindView(R.id.tv_reward_more)          TextView        llRewardMore;
    @BindView(R.id.hsv_appDetail_imgContainer) HorizontalScrollView hsvAppDetailImgContainer;
    @BindView(R.id.ll_appDetail_imgContainer) LinearLayout  llAppDetailImgContainer;         // 截图容器

    @BindView(R.id.view_all_brief)          TextView        mViewAllBrief;  //  查看全部简介
    @BindView(R.id.product_brief_content)   TextView        mProduceBriefContent; // 简介
    @BindView(R.id.relative_product_brie)   RelativeLayout  mRelativeProductBrie; // 产品简介
    @BindView(R.id.product_information_content) TextView    mProductInformationContent; //  产品资料
    @BindView(R.id.relative_product_information) RelativeLayout mRelativeProduceInformation; //  produce info

    @BindView(R.id.tv_latest_edition)       TextView        mTvLatestEdition; //  最新版本
    @BindView(R.id.latest_edition_content)  TextView        mLatestEditionContent; // latest
    @BindView(R.id.view_all_edition)        TextView        mViewAllEdition;  //  查看全部
    @BindView(R.id.relative_recent_updates) RelativeLayout  mRelativeRecentUpdates; //  recent

    @BindView(R.id.topic_test)              RecyclerView    topicTest; // 打赏数据展示
    @BindView(R.id.linear_tag)              LinearLayout    linearTag; // 标签布局
    @BindView(R.id.tv_appDetail_tag_rlt)    FlowLineLayout  appDetailTag;
    @BindView(R.id.iv_more_tag)             ImageView       moreTag; // 更多标签
    @BindView(R.id.txt_edit)                TextView        txtEdit; // 去编辑数据
    /**
     * briefState moves only between these two values in onBriefToggleClick. Collapsed caps the
     * brief at 3 lines and expanded removes the cap.
     */
    private  final int    STATE_COLLAPSED = 1; // 阅读更多
    private  final int    STATE_EXPANDED  = 2; // 收起


    /**
     * Starts collapsed to match the 3-line cap that updateBriefVisibility applies to long text.
     */
    private int                        briefState  = STATE_COLLAPSED;
    /**
     * Replaced with the server list in setRewardInfo and handed to the adapter that initRewardList
     * builds.
     */
    private List<RewardRecirdsEntity> rewardRecords = new ArrayList();

    /**
     * screenshotUrls and screenshotIds are parallel lists. onShareClick clears and refills them,
     * so index i in one matches index i in the other.
     */
    private List<String>            screenshotUrls = new ArrayList();
    private List<String>            screenshotIds = new ArrayList();
    private CommonAdapter<RewardRecirdsEntity> rewardAdapter; // 打赏记录
    /**
     * Kept so that onViewCreated can apply it again. The click handlers read it without a null
     * check, so bindAppInfo must have run before any of those clicks.
     */
    private AppInfoEntity           appInfo;
    private boolean shareMode;

    /**
     * Stores gvPosition and videoId under keys of the same name in the fragment arguments.
     */
    public static AppShareDetailHeadFragment newInstance(String gvPosition, String videoId) {
        AppShareDetailHeadFragment instance = new AppShareDetailHeadFragment();
        Bundle                     bundle   = new Bundle();
        bundle.putString("gvPosition", gvPosition);
        bundle.putString("videoId", videoId);
        instance.setArguments(bundle);
        return instance;
    }


    /**
     * Example: if shareMode is true and there are two upgrade records, the screenshots come from
     * record 0. If shareMode is false, or the record list is empty, they come from the app itself.
     * setScreenshots and setTags return early while the fragment is not added, which is why
     * onViewCreated calls this again.
     */
    public void bindAppInfo(AppInfoEntity data, boolean shareMode) {
        this.appInfo = data;
        this.shareMode = shareMode;
        if(!ObjectUtils.isEmpty(appInfo.getBiuAppUpgradeRecords()) && shareMode){
            setScreenshots(appInfo.getBiuAppUpgradeRecords().get(0).getAppScreenshots());
        }else{
            setScreenshots(appInfo.getAppScreenshots());
        }
        setTags(appInfo.getTags());
        updateHeadInfo(data, shareMode);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring happens here because the bound views now exist. Each call subscribes every
        // non-null view once more, so this should run once per view.
        bindClickEvents();
        // The info handed on before the views existed is applied now.
        if (appInfo != null) {
            bindAppInfo(appInfo, shareMode);
        }
    }

    /**
     * 设置回调刷新的打赏记录
     */
    public void setRewardInfo(PeripheralInformationEntity componentList) {
        // The "more" link shows only when there are more than 2 records: 3 records show it and 2
        // hide it. A null entity or a null list hides the link and keeps the previous
        // rewardRecords. The adapter is rebuilt in every case.
        if (!ObjectUtils.isEmpty(componentList) && componentList.getRewardRecordVos() != null) {
            rewardRecords = componentList.getRewardRecordVos();
            if ((componentList.getRewardRecordVos().size()) > 2) {
                if(llRewardMore!=null){
                    llRewardMore.setVisibility(View.VISIBLE);
                }
            } else {
                if(llRewardMore!=null){
                    llRewardMore.setVisibility(View.GONE);
                }
            }
        } else {
            if(llRewardMore!=null){
                llRewardMore.setVisibility(View.GONE);
            }
        }
        initRewardList();
    }

    /**
     * 打赏显示
     */
    @SuppressLint("CheckResult")
    private void initRewardList() {
        // Without a root view no list is built. The records stay in rewardRecords.
        if (rootView == null) {
            return;
        }
        // Looks the list up again from rootView instead of relying on the bound field.
        topicTest = rootView.findViewById(R.id.topic_test);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicTest.setLayoutManager(layoutManager);
        // A fresh adapter over the current rewardRecords is made on each call, and only while the
        // context is not destroyed.
        if (!ContextUtils.isDestroyed(getContext())) {
            rewardAdapter = new CommonAdapter<RewardRecirdsEntity>(getContext(), R.layout.layout_share_reward, rewardRecords) {
                @Override
                protected void convert(BaseViewHolder holder, RewardRecirdsEntity data, int position) {
                    TextView  bmBeans = holder.getView(R.id.tv_item_reward_bmbeans);
                    TextView  rewardReply = holder.getView(R.id.tv_item_reward_reply);
                    TextView  rewardName = holder.getView(R.id.tv_item_reward_name);
                    TextView  rewardTime = holder.getView(R.id.tv_item_reward_time);
                    CircleImageView circleImageView = holder.getView(R.id.hv_item_reward_headphoto);
                    holder.getView(com.torvenix.forum.R.id.view_line).setVisibility(View.GONE);
                    bmBeans.setText("+" + data.getAmount());
                    rewardReply.setText(data.getComment());
                    rewardName.setText(data.getNickname());
                    rewardTime.setText(data.getRewardDateStr());
                    ImageLoader.load(getActivity(), data.getHeadUrl(), circleImageView, R.drawable.bm_default_icon);
                }
            };
            topicTest.setAdapter(rewardAdapter);
        }
    }


    /**
     * 更新显示数据
     */
    private void updateHeadInfo(AppInfoEntity data, boolean share) {
        // The owner of the shared app never sees the report button. The edit link shows only when
        // the share state is 2 or 4, the app state is not 3, and there are no upgrade records. For
        // other users the report button is shown and the edit link is left as it was.
        if(data.getBiuApp()!=null&&data.getBiuApp().getUserId() == UserManager.getInstance().userId) {
            if(detailReport!=null){
                detailReport.setVisibility(View.GONE);
            }
            if((data.getBiuApp().getState() == 2|| data.getBiuApp().getState() == 4 )&&  data.getApp().getState() != 3) {
                if (ObjectUtils.isEmpty(data.getBiuAppUpgradeRecords())) {
                    if(txtEdit!=null){
                        txtEdit.setVisibility(View.VISIBLE);
                    }

                }else{
                    if(txtEdit!=null){
                        txtEdit.setVisibility(View.GONE);
                    }
                }

            }else{
                if(txtEdit!=null){
                    txtEdit.setVisibility(View.GONE);
                }
            }
        }else{
            if(detailReport!=null){
                detailReport.setVisibility(View.VISIBLE);
            }
        }
        // The brief and info section is skipped when appDetail is empty. In share mode with
        // upgrade records, the brief comes from record 0, and a null introduction becomes an empty
        // string. Otherwise a non-empty app introduction is shown, and if there is none the brief
        // block is hidden.
        if(!ObjectUtils.isEmpty(data.getAppDetail())){
            if(!ObjectUtils.isEmpty(data.getBiuAppUpgradeRecords())&&share){
                if(mRelativeProductBrie!=null){
                    mRelativeProductBrie.setVisibility(View.VISIBLE);
                }

                if(mProduceBriefContent!=null){
                    String introduction = data.getBiuAppUpgradeRecords().get(0).getIntroduction();
                    mProduceBriefContent.setText(Html.fromHtml(introduction != null ? introduction : ""));
                }

            }else if(!TextUtils.isEmpty(data.getAppDetail().getIntroduction()) ){
                    if(mRelativeProductBrie!=null){
                        mRelativeProductBrie.setVisibility(View.VISIBLE);
                    }

                    if(mProduceBriefContent!=null){
                        mProduceBriefContent.setText(Html.fromHtml(data.getAppDetail().getIntroduction()));
                    }
                }else{
                    if(mRelativeProductBrie!=null){
                        mRelativeProductBrie.setVisibility(View.GONE);
                    }

                }

            if (TextUtils.isEmpty(data.getAppDetail().getContent())) {
                if(mRelativeProduceInformation!=null){
                    mRelativeProduceInformation.setVisibility(View.GONE);
                }
            } else {
                if(mRelativeProduceInformation!=null){
                    mRelativeProduceInformation.setVisibility(View.VISIBLE);
                }
                // Removes five fixed label prefixes, each followed by <br>, before the HTML is
                // rendered. The value after a label stays and only the label line goes.
                String content = data.getAppDetail().getContent();
                content = content.replace("联网要求：<br>", "")
                        .replace("语言：<br>", "")
                        .replace("更新版本：<br>", "")
                        .replace("作者：<br>", "")
                        .replace("更新时间：<br>", "");
                if(mProductInformationContent!=null){
                    mProductInformationContent.setText(Html.fromHtml(content));
                }


            }
        }

        // This uses the same share-mode rule as the brief. The heading joins the version, the part
        // of createTime before its first space, and the state text, separated by three spaces. For
        // a stamp of the form "day time", only the day is kept, and when createTime is empty only
        // the version and state are shown.
        if(!ObjectUtils.isEmpty(data.getBiuAppUpgradeRecords()) && share){
            if(mRelativeRecentUpdates!=null){
                mRelativeRecentUpdates.setVisibility(View.VISIBLE);
            }

            // The update text is set only when it is non-empty, so an empty value leaves the
            // earlier text in the view.
            if(!TextUtils.isEmpty(data.getBiuAppUpgradeRecords().get(0).getCreateTime())){
                if(mTvLatestEdition!=null){
                    mTvLatestEdition.setText("版本"+data.getBiuAppUpgradeRecords().get(0).getVersion() +"   " +
                            data.getBiuAppUpgradeRecords().get(0).getCreateTime().split(" ")[0] + "   " +
                            data.getBiuAppUpgradeRecords().get(0).getStateStr());
                }

            }else{
                if(mTvLatestEdition!=null){
                    mTvLatestEdition.setText("版本"+data.getBiuAppUpgradeRecords().get(0).getVersion() + "   " +
                            data.getBiuAppUpgradeRecords().get(0).getStateStr());
                }

            }

            if(!TextUtils.isEmpty(data.getBiuAppUpgradeRecords().get(0).getUpdateContent())){
                if(mLatestEditionContent!=null){
                    mLatestEditionContent.setText(Html.fromHtml(data.getBiuAppUpgradeRecords().get(0).getUpdateContent()));
                }

            }
        }else  if(!ObjectUtils.isEmpty(data.getAppVersionRecords()) ){
            if(mRelativeRecentUpdates!=null){
                mRelativeRecentUpdates.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(data.getAppVersionRecords().get(0).getPublishTime())){
                if(mTvLatestEdition!=null){
                    mTvLatestEdition.setText("版本"+data.getAppVersionRecords().get(0).getVersion() +"   " +
                            data.getAppVersionRecords().get(0).getPublishTime().split(" ")[0]);
                }

            }else{
                if(mTvLatestEdition!=null){
                    mTvLatestEdition.setText("版本"+data.getAppVersionRecords().get(0).getVersion());
                }

            }
            if(!TextUtils.isEmpty(data.getAppVersionRecords().get(0).getContent())){
                if(mLatestEditionContent!=null){
                    mLatestEditionContent.setText(Html.fromHtml(data.getAppVersionRecords().get(0).getContent()));
                }

            }

        }else{
            if(mRelativeRecentUpdates!=null){
                mRelativeRecentUpdates.setVisibility(View.GONE);
            }
        }
        // Runs last so that the line count measures the brief text set above.
        updateBriefVisibility();
    }

    /**
     * Throttle windows are 1 second for most buttons, 2 seconds for reward and zero for the brief
     * toggle. The report, reward-record and edit streams also move to the main thread before their
     * handlers start activities.
     */
    @SuppressLint("CheckResult")
    public void bindClickEvents() {
        if (mViewAllEdition != null) {
            RxView.clicks(mViewAllEdition)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> onRecentUpdatesClick(o));
        }
        if (moreTag != null) {
            RxView.clicks(moreTag)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> onTagMoreClick(o));
        }

        if (mViewAllBrief != null) {
            RxView.clicks(mViewAllBrief)
                    .throttleFirst(0, TimeUnit.SECONDS)
                    .subscribe(o -> onBriefToggleClick(o));
        }

        if (topicReward != null) {
            RxView.clicks(topicReward)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(o -> onRewardClick(o));
        }

        if (detailReport != null) {
            RxView.clicks(detailReport)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onReportClick(o));
        }

        if (llRewardMore != null) {
            RxView.clicks(llRewardMore)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onRewardRecordClick(o));
        }

        if (txtEdit != null) {
            RxView.clicks(txtEdit)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onShareClick(o));
        }
    }


    /**
     * Same choice as in updateHeadInfo. Share mode with upgrade records sends them as
     * "shareVersionRecords" with appShare set to true, and otherwise the app records go as
     * "versionRecords". The cast needs the runtime list to be Serializable.
     */
    private void onRecentUpdatesClick(Object o) throws Exception {
            if(!ObjectUtils.isEmpty(appInfo.getBiuAppUpgradeRecords()) && shareMode){
                startActivity(new Intent(getContext(), RecentUpdatesActivity.class).putExtra("shareVersionRecords", (Serializable) appInfo.getBiuAppUpgradeRecords()).putExtra("appShare", true));
            }else {
                startActivity(new Intent(getContext(), RecentUpdatesActivity.class).putExtra("versionRecords", (Serializable) appInfo.getAppVersionRecords()));
            }

    }

    /**
     * Passes the app name as the title and the whole tag list. The list cast has the same
     * Serializable requirement.
     */
    private void onTagMoreClick(Object o) throws Exception {
        Intent intent = new Intent(getContext(), GameLabelActivity.class);
        intent.putExtra("title", appInfo.getApp().getName());
        intent.putExtra("tagList", (Serializable) appInfo.getTags());
        startActivity(intent);
    }

    /**
     * Expanded goes to 3 lines and collapsed goes to unlimited lines. requestLayout makes the view
     * measure again so the height changes right away, and the label text switches to match.
     */
    private void onBriefToggleClick(Object o) throws Exception {
        if (briefState == STATE_EXPANDED) {
            mProduceBriefContent.setMaxLines(3);
            mProduceBriefContent.requestLayout();
            briefState = STATE_COLLAPSED;
            mViewAllBrief.setText("查看全部");
        } else if (briefState == STATE_COLLAPSED) {
            mProduceBriefContent.setMaxLines(Integer.MAX_VALUE);
            mProduceBriefContent.requestLayout();
            briefState = STATE_EXPANDED;
            mViewAllBrief.setText("收起");
        }
    }

    /**
     * The real-name check opens as an activity for result. onActivityResult opens the reward
     * dialog only when this same request code comes back with RESULT_OK.
     */
    private void onRewardClick(Object o) throws Exception {
        Intent intent = new Intent(getActivity(), RealAuthenticationNewDialog.class);
        intent.putExtra("moduleCode", "reward_real_name_type");
        // 实名认证请求码
        startActivityForResult(intent, 3007);
    }

    /**
     * Returns without doing anything when the app, its package or the uploader's details are
     * absent. A missing count entity reports 0 downloads. An analytics event tagged with the app
     * name is logged first. The app id is cast to long so the receiver can read it as a long
     * extra.
     */
    private void onReportClick(Object o) throws Exception {
        AppEntity app     = appInfo.getApp();
        AppPackageEntity entity  = appInfo.getAndroidPackage();
        AppCountEntity   appCount = appInfo.getAppCount();
        UserInfoEntity   userDtail  = appInfo.getUserDetail();
        if (app == null || entity == null || userDtail == null) {
            return;
        }

        TCAgent.onEvent(getContext(), "应用详情-举报", app.getName());
        Intent intent = new Intent(getActivity(), ReportShareActivity.class);
        intent.putExtra("gameIcon", app.getIcon());
        intent.putExtra("gameName", app.getName());
        intent.putExtra("gameDownloads", appCount != null ? appCount.getDownloadNum() : 0);
        intent.putExtra("gameSize", entity.getSizeStr());

        intent.putExtra("userIcon", userDtail.getAvatar());
        intent.putExtra("nikeName", userDtail.getNickname());
        intent.putExtra("targetId", (long) app.getId());
        intent.putExtra("userId", UserManager.getInstance().userId);
        intent.putExtra("targetUserId", userDtail.getUserId());
        startActivity(intent);

    }

    /**
     * The reward-records screen is keyed by the app id, passed as a long.
     */
    private void onRewardRecordClick(Object o) throws Exception {
        Intent intent = new Intent(getActivity(), RewardRecordActivity.class);
        intent.putExtra("targetId", (long) appInfo.getApp().getId());
        startActivity(intent);

    }

    /**
     * Rebuilds the URL and ID lists from the app's own screenshots, not the upgrade record's. This
     * needs appDetail, biuApp, app and androidPackage to be non-null. The URLs become
     * localImgPaths, and the IDs go as "idList" in the same order.
     */
    private void onShareClick(Object o) throws Exception {
        screenshotUrls.clear();
        screenshotIds.clear();
        if (appInfo.getAppScreenshots() != null && appInfo.getAppScreenshots().size() > 0) {
            for (int i = 0; i < appInfo.getAppScreenshots().size(); i++) {
                screenshotUrls.add(appInfo.getAppScreenshots().get(i).getUrl());
                screenshotIds.add(String.valueOf(appInfo.getAppScreenshots().get(i).getId()));
            }
        }

        AppShareInfo appshareinfo = new AppShareInfo();//封装分享信息
        appshareinfo.setIntroduction(appInfo.getAppDetail().getIntroduction());
        appshareinfo.setFeatures(appInfo.getAppDetail().getFeatures());
        appshareinfo.setIdentification(appInfo.getBiuApp().getIdentification());
        appshareinfo.setUploadImgIcon(appInfo.getApp().getIcon());
        appshareinfo.setName(appInfo.getApp().getName());
        appshareinfo.setSize(appInfo.getAndroidPackage().getSize());
        appshareinfo.setPackageName(appInfo.getAndroidPackage().getPackageName());
        appshareinfo.setLocalImgPaths(screenshotUrls);
        appshareinfo.setAppId(appInfo.getApp().getId());


        Intent intent = new Intent(getActivity(), SharingApplicationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareInfo", appshareinfo);
        intent.putExtra("status", "shareDetail");
        // The cast holds because the field is created as an ArrayList.
        intent.putStringArrayListExtra("idList", (ArrayList<String>) screenshotIds);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.appsharedetail_head_view;
    }




    /**
     * Measures the brief at the width from getContentWidth. Five measured lines, for example, set
     * the text to end-ellipsize at 3 lines and show the toggle, while 3 or fewer hide the toggle.
     * It does not change briefState.
     */
    public void updateBriefVisibility() {
        if (ContextUtils.isDestroyed(getActivity())) {
            return;
        }

        int textWidth = getContentWidth();

        int lineNumber = TextLayoutUtils.getLineCount(mProduceBriefContent, textWidth);
        if (lineNumber <= 3) {
            if (mViewAllBrief != null) {
                mViewAllBrief.setVisibility(View.GONE);
            }
        } else {
            if(mProduceBriefContent!=null){
                mProduceBriefContent.setEllipsize(TextUtils.TruncateAt.END);
                mProduceBriefContent.setMaxLines(3);
            }

            if (mViewAllBrief != null) {
                mViewAllBrief.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Screen width minus a 30 dp margin. For example, if 30 dp comes to 90 px on a 1080 px screen,
     * the result is 990.
     */
    private int getContentWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        return screenWidth - DensityUtils.dp2px(getContext(), 30);
    }


    /**
     * 设置截图信息
     */
    public void setScreenshots(List<AppScreenshotsEntity> screenshots) {
        ArrayList<Object>  urlList = new ArrayList<>();
        if (screenshots == null || screenshots.size() == 0) {
            screenshots = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                screenshots.add(new AppScreenshotsEntity());
            }
        }

        // Skips everything while the fragment has no activity or is not added.
        if(activity!=null&&isAdded()){
            if(screenshots.size()>0){
                LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin=getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_10);
                params.topMargin=getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp_15);
                hsvAppDetailImgContainer.setLayoutParams(params);
            }
            // urlList is new on each call and is filled while the tiles are created, so the viewer
            // gets exactly this set.
            loadScreenshotOrientation(screenshots, urlList, screenshots.get(0).getUrl());
        }
    }

    /**
     * 获取方向类型
     */
    private void loadScreenshotOrientation(List<AppScreenshotsEntity> screenshots, ArrayList<Object> urlList, String url) {
        // With a destroyed activity or an empty first URL, nothing is loaded and no tiles are
        // built.
        if (ContextUtils.isDestroyed(getActivity()) || TextUtils.isEmpty(url)) {
            return;
        }
        // The first screenshot is loaded as a bitmap only to compare width and height. A 1920x1080
        // image counts as landscape. A square image does not, because the check is strictly
        // greater, so it gets portrait tiles.
        Glide.with(getActivity())
                .asBitmap()
                .load(url)
                .into(new CustomTarget() {

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                        onBitmapSized((Bitmap) resource, transition);
                    }

                    // Nothing is kept from the bitmap, so there is nothing to release here.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    public void onBitmapSized(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            addScreenshotViews(screenshots, urlList, true);
                        } else {
                            addScreenshotViews(screenshots, urlList, false);
                        }
                    }
                });
    }

    /**
     * isVideoType true gives 220x140 dp landscape tiles, and false gives 140x220 dp portrait
     * tiles. The container is emptied first, so child i matches urlList index i, and i is also
     * stored as the tile's tag for the click handler.
     */
    public void addScreenshotViews(List<AppScreenshotsEntity> screenshots, ArrayList<Object>  urlList, boolean isVideoType) {
        if (llAppDetailImgContainer != null) {
            llAppDetailImgContainer.removeAllViews();
        }
        for (int i = 0; i < screenshots.size(); i++) {
            AppScreenshotsEntity screenshot = screenshots.get(i);
            urlList.add(screenshots.get(i).getUrl());
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (isVideoType) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 220), DensityUtils.dp2px(getContext(), 140));
                imageView.setLayoutParams(param);
            } else {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 140), DensityUtils.dp2px(getContext(), 220));
                imageView.setLayoutParams(param);
            }

            // A tile with no URL gets a plain color drawable instead of a rounded image with
            // radius 10.
            if (screenshot.getUrl() != null) {
                ImageLoader.loadRounded(activity, screenshot.getUrl(), imageView,10);
            } else {
                imageView.setImageResource(com.torvenix.forum.R.drawable.icon_color_f4f4f4);
            }

            if (llAppDetailImgContainer != null) {
                llAppDetailImgContainer.addView(imageView);
                llAppDetailImgContainer.getChildAt(i).setTag(i);
                llAppDetailImgContainer.getChildAt(i).setOnClickListener((view) -> {
                    onScreenshotClick(imageView, urlList, view);
                });

            }

        }
    }


    /**
     * 图片浏览器
     */
    private void onScreenshotClick(ImageView view, ArrayList urlList, View view1) {
        // The stored tag gives the start index into urlList. While the user pages through the
        // viewer, the callback passes the tile at the current position back to the viewer as its
        // source view.
        int position = (int) view1.getTag();
        DialogUtils.createImageViewer(getContext(), view, position, urlList, (imageViewerPopup, position1) -> {
            showImageViewer(imageViewerPopup, position1);
        }, new PopupImageLoader()).show();
    }

    /**
     * 获取图片浏览器View
     */
    private void showImageViewer(ImageViewerPopupView imageViewerPopupView, int position) {
        // The cast holds because addScreenshotViews adds only ImageViews, one per URL.
        View       source        = llAppDetailImgContainer.getChildAt(position);
        ImageView  imgParentView = (ImageView) source;
        imageViewerPopupView.updateSrcView(imgParentView);
    }

    /**
     * With no activity, not added, or an empty list, this returns and leaves any existing chips in
     * place. Each chip is inflated and cast to TextView, so the layout's root must be a TextView.
     * The chip height is 27 dp, the right margin is 18 raw pixels, and the chip ids run from 1, so
     * the first tag gets id 1.
     */
    public void setTags(List<TagsEntity> tagList) {
        if(activity==null||!isAdded()){
            return;
        }
        if (tagList == null || tagList.size() <= 0) {
            return;
        }
        View tagView;
        linearTag.setVisibility(View.VISIBLE);
        appDetailTag.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            tagView = LayoutInflater.from(getContext()).inflate(R.layout.app_detail_keyword, null);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(getContext(), 27.0));
            params.leftMargin = 0;
            params.bottomMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 18;
            tagView.setLayoutParams(params);
            tagView.setPadding(getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp16), 0, getResources().getDimensionPixelOffset(com.torvenix.forum.R.dimen.dp16), 0);
            ((TextView) tagView).setEllipsize(TextUtils.TruncateAt.END);
            ((TextView) tagView).setText(!TextUtils.isEmpty(tagList.get(i).getName()) ? tagList.get(i).getName() : "");
            tagView.setId(i + 1);
            ((TextView) tagView).setGravity(Gravity.CENTER);
            TagsEntity data = tagList.get(i);
            // Each listener captures its own TagsEntity, so a tap opens that chip's tag.
            tagView.setOnClickListener((view) -> {
                onTagClick(data, view);
            });
            appDetailTag.addView(tagView);
        }
    }

    /**
     * Opens the common list screen for one tag, keyed by its id, with the page code "tagname". The
     * activity is started from the context.
     */
    private void onTagClick(TagsEntity data, View view) {
        Intent intent = new Intent(getContext(), AppCommonIndicatorActivity.class);
        intent.putExtra("title", data.getName());
        intent.putExtra("jump_common_list_detaid", data.getId());
        intent.putExtra("pageCode", "tagname");
        getContext().startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful real-name check, the reward dialog opens. The avatar and nickname are
        // added only when user details exist, and the target ids come from the app and the share's
        // owner. With an empty appInfo, the dialog still opens, without extras.
        if (resultCode == Activity.RESULT_OK && requestCode == 3007) {
            Intent intent = new Intent(getActivity(), BmShareRewardDialog.class);
            if(!ObjectUtils.isEmpty(appInfo)){
                if (appInfo.getUserDetail() != null) {
                    intent.putExtra("headUrl",appInfo.getUserDetail().getAvatar());
                    intent.putExtra("nikeName",appInfo.getUserDetail().getNickname());
                }
                intent.putExtra("targetId", (long) appInfo.getApp().getId());
                intent.putExtra("targetUserId", appInfo.getBiuApp().getUserId());
            }
            startActivity(intent);
        }
    }
}
