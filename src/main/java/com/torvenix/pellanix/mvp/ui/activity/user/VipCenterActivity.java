/*
 * Shows a VIP center screen: a header with the user's avatar, nickname, growth value, level badges
 * and progress to the next level, above a two-column grid of privileges under one section header.
 * initView wires the views, creates the presenter and calls loadData, which shows a loader and
 * asks the presenter for VIP info. The presenter answers through showVipInfo. On success it
 * derives the level from the growth value, rebuilds the privilege sections and dialog, and fills
 * the header. On failure it swaps the grid for an error page whose retry button, like
 * pull-to-refresh, calls loadData again.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.cashflow.ChannelBean;
import com.torvenix.pellanix.data.cashflow.VipCenterSection;
import com.torvenix.pellanix.data.cashflow.VipGradeBean;
import com.torvenix.pellanix.data.cashflow.VipPricilegeBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.mvp.contract.VipContract;
import com.torvenix.pellanix.mvp.presenter.VipCenterPresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmVipPrivilegeSectionAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.PrivilegeDialog;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmMyFragment;
import com.torvenix.pellanix.util.RedPointHelper;
import com.torvenix.pellanix.util.JumpUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Vip特权页面
 */
public class VipCenterActivity extends BamenActivity implements View.OnClickListener, VipContract.View {

    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageView backView;
    TextView guideText;
    ConstraintLayout headContainer;

    ImageView headIcon;
    ImageView userVipLevelView;

    ImageView currentLevelIcon;

    ImageView nextLevelIcon;

    TextView nickText;

    TextView checkText;

    TextView vipValueText;
    TextView upgradeText;
    TextView upgradeExplainText;
    ProgressBar progressBar;

    BmVipPrivilegeSectionAdapter sectionAdapter;

    /**
     * Created again on each successful showVipInfo from the same privilege list that feeds the
     * grid, so its indices line up with that list.
     */
    PrivilegeDialog privilegeDialog;

    //VIP等级图片资源
    int[] levelIcons = new int[]{R.drawable.vip_level0, R.drawable.vip_level1, R.drawable.vip_level2,
            R.drawable.vip_level3, R.drawable.vip_level4, R.drawable.vip_level5, R.drawable.vip_level6,R.drawable.vip_level7,
            R.drawable.vip_level8, R.drawable.vip_level9};

    /**
     * Built in initView just before the first loadData, which needs it to be set.
     */
    private VipContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initView() {
        // The status bar color is only changed above API level 22.
        if (Build.VERSION.SDK_INT > 22) {
            StatusBarUtils.setStatusBarColor(VipCenterActivity.this, 0, 0);
        }
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        headContainer = findViewById(R.id.cl_head_container);
        backView = findViewById(R.id.iv_vip_center_back);
        guideText = findViewById(R.id.tv_vip_center_guide);

        backView.setOnClickListener(this);
        guideText.setOnClickListener(this);
        headContainer.setOnClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(VipCenterActivity.this, 2));

        // Starts with no data; sections arrive from buildSections once showVipInfo succeeds.
        sectionAdapter = new BmVipPrivilegeSectionAdapter(VipCenterActivity.this, R.layout.item_vip_center_section_content, R.layout.item_vip_center_section_head, null);

        refreshLayout.setOnRefreshListener(layout -> {
            onRefresh(layout);
        });

        initHeader();

        sectionAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setAdapter(sectionAdapter);

        // Must come before loadData, because loadData calls presenter.requestVipInfo.
        presenter = new VipCenterPresenter(this);
        loadData();
    }

    private void onRefresh(RefreshLayout layout) {
        loadData();
    }

    /**
     * Section headers are ignored. For a privilege, the jump URL picks one of three actions. The
     * special privilege-open link shows the dialog unless it is already showing. A privilege above
     * the user's level only shows a toast, and only when its function flag matches the VIP
     * privilege flag. Any other link is opened through JumpUtils. Whether or not it had a link, an
     * item still marked new has its red point cleared.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VipCenterSection section = (VipCenterSection) adapter.getData().get(position);
        if (!section.isHeader) {
            VipPricilegeBean.UserVipPrivilegeVoEntity privilege = section.t;
            if (privilege != null) {
                if (!TextUtils.isEmpty(privilege.getJumpUrl())) {
                    if ("bm://vip.privilege.open".equals(privilege.getJumpUrl())) {
                        if (!privilegeDialog.isShowing()){
                            // One is subtracted because buildSections puts a single header at
                            // position 0, so adapter position 1 maps to index 0 of the list the
                            // dialog was built from.
                            privilegeDialog.showAt(position - 1);
                        }
                    } else if (privilege.getCurrentLevel() < privilege.getLevel()) {//vip等级不符合
                        if (privilege.getFunctionFlag() == AppConstants.VIP_PRIVILEGE_FLAG){
                            ToastUtils.showToast(this,"vip等级不足");
                        }
                    } else {
                        JumpUtils.openUrl((Context) this, privilege.getJumpUrl(), 1, (String) null);
                    }
                }
                // The item at this position is the same privilege, so code equals
                // privilege.getCode().
                String code = sectionAdapter.getData().get(position).t.getCode();
                //标记已读
                if (BmMyFragment.getRedPoint() != null && BmMyFragment.getRedPoint().isNew(RedPointHelper.VIP_PRIVILEGE_KEY, code)) {
                    // The read state is cleared both through the presenter and in the shared
                    // red-point store. Then the single row is redrawn so its marker disappears.
                    presenter.markPrivilegeRead(this, privilege.getCode());
                    BmMyFragment.getRedPoint().markRead(RedPointHelper.VIP_PRIVILEGE_KEY, code);
                    sectionAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Binds the header views and fills them with placeholder zeros until showVipInfo supplies real
     * values. The nickname falls back to userName when nickName is empty. The avatar is loaded
     * from headUrl with the not-logged-in image as placeholder, or from the local icon when there
     * is no URL. Logged-out users get the default image.
     */
    private void initHeader() {
        headIcon = findViewById(R.id.iv_head_icon);
        userVipLevelView = findViewById(R.id.iv_user_vip_level);
        currentLevelIcon = findViewById(R.id.iv_user_vip_level_current);
        nextLevelIcon = findViewById(R.id.iv_user_vip_level_next);
        nickText = findViewById(R.id.tv_user_nick);
        checkText = findViewById(R.id.tv_check);
        vipValueText = findViewById(R.id.tv_user_vip_value);
        upgradeText = findViewById(R.id.tv_user_vip_value_upgrade);
        upgradeExplainText = findViewById(R.id.tv_vip_value_upgrade_explain);
        progressBar = findViewById(R.id.progress_bar);

        checkText.setOnClickListener(this);

        String valueStr = String.format(getResources().getString(R.string.vip_value), "0");
        vipValueText.setText(Html.fromHtml(valueStr));
        String upgradeStr = String.format(getResources().getString(R.string.vip_upgrade), "0", "0");
        upgradeText.setText(Html.fromHtml(upgradeStr));
        String explainStr = String.format(getResources().getString(R.string.vip_upgrade_explain), "V0", "0");
        upgradeExplainText.setText(Html.fromHtml(explainStr));

        UserManager userManager = UserManager.getInstance();
        if (userManager.isLogin) {
            if (TextUtils.isEmpty(userManager.nickName)) {
                nickText.setText(userManager.userName);
            } else {
                nickText.setText(userManager.nickName);
            }
            if (!TextUtils.isEmpty(userManager.headUrl)) {
                ImageLoader.loadUrl(VipCenterActivity.this, userManager.headUrl, headIcon, com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
            } else {
                ImageLoader.loadLocal(VipCenterActivity.this, userManager.localHeadIcon, headIcon);
            }
        } else {
            headIcon.setImageResource(com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
        }
    }

    @Override
    public void onClick(View v) {
        // The guide text, the check text and the whole header container all lead to the same VIP
        // introduction page.
        switch (v.getId()) {
            case R.id.iv_vip_center_back:
                finish();
                break;
            case R.id.tv_vip_center_guide:
                openVipIntro();
                break;
            case R.id.tv_check:
                openVipIntro();
                break;
            case R.id.cl_head_container:
                openVipIntro();
                break;
        }
    }

    /**
     * Shows the loader and sends signed parameters built from the current user. hideLoading is
     * called in showVipInfo, so every request must end there.
     */
    private void loadData() {
        showLoading("");
        Map<String, String> map = SignUtils.buildParams(VipCenterActivity.this, UserManager.getInstance());

        presenter.requestVipInfo(map);
    }

    /**
     * Records an analytics event, then opens the web view with the VIP introduction URL and title
     * as extras.
     */
    private void openVipIntro() {
        TCAgent.onEvent(this, "我的-vip特权", "VIP介绍");
        Intent intent = new Intent(this, BmWebViewActivity.class);
        intent.putExtra("url", AppConstants.H5_URL);
        intent.putExtra("title","VIP介绍");
        startActivity(intent);
    }

    @Override
    public void showVipInfo(VipPricilegeBean bean) {

        hideLoading();
        if (bean.isRequestSuccess()) {
            refreshLayout.finishRefresh(true);

            DecimalFormat df = new DecimalFormat("#.##");

            // Stays 0 when there is no user extension, which makes getVipLevel return the lowest
            // level it can.
            int value = 0;
            //更新头部vip成长值
            if (bean.getUserExtend() != null) {
                String valueStr = String.format(getResources().getString(R.string.vip_value), df.format(BigDecimal.valueOf(bean.getUserExtend().getVipValue()).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN)));
                value = bean.getUserExtend().getVipValue();
                vipValueText.setText(Html.fromHtml(valueStr));
            }

            int level = getVipLevel(value, bean.getUserVipLevels());

            //更新特权
            if (sectionAdapter != null && bean.getUserVipPrivilegeVo() != null) {
                // Built only when the privilege list is present, so the dialog and the grid always
                // share one list.
                privilegeDialog = new PrivilegeDialog(this,bean.getUserVipPrivilegeVo());
                sectionAdapter.setNewData(buildSections(bean.getUserVipPrivilegeVo(), level));
            }
            //更新升级进度
            if (bean.getUserVipLevels() != null) {
                // level reaching the size of the level list counts as fully upgraded. The progress
                // bar is cleared and the max-level and coming-soon texts are shown.
                if (level>=bean.getUserVipLevels().size()) {//已满级
                    progressBar.setProgress(0);
                    upgradeText.setText(Html.fromHtml(getResources().getString(R.string.vip_upgrade_max)));
                    upgradeExplainText.setText(getResources().getString(R.string.coming_soon));
                } else {
                    // The entry at index level is used as the next threshold. If the levels are
                    // listed in ascending order starting at 1, index level holds level + 1.
                    int upgrade = bean.getUserVipLevels().get(level).getNeededAmount();
                    // The bar compares raw values with no division. With a threshold of 50000 and
                    // a value of 12345 the bar is about a quarter full.
                    progressBar.setMax(upgrade);
                    progressBar.setProgress(value);
                    String upgradeStr = String.format(getResources().getString(R.string.vip_upgrade), df.format(BigDecimal.valueOf(value).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN))
                            , df.format(BigDecimal.valueOf(upgrade).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN)));
                    upgradeText.setText(Html.fromHtml(upgradeStr));

                    // The remaining amount is computed from the two truncated values. With a
                    // threshold of 50000 and a value of 12345, this shows "V" plus the next level
                    // number and 500 − 123.45 = 376.55.
                    String explainStr = String.format(getResources().getString(R.string.vip_upgrade_explain), "V" + (level + 1), df.format(BigDecimal.valueOf(upgrade).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN).subtract(BigDecimal.valueOf(value).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN))));
                    upgradeExplainText.setText(Html.fromHtml(explainStr));
                }

            /*
                更新VIP等级图片
             */
                if (level < levelIcons.length) {
                    ImageLoader.loadResource(this, levelIcons[level], userVipLevelView);
                    ImageLoader.loadResource(this, levelIcons[level], currentLevelIcon);
                 }

                if (level + 1 < levelIcons.length) {
                    ImageLoader.loadResource(this, levelIcons[level + 1], nextLevelIcon);
                }
            }
        } else {//请求失败
            // The empty view is inflated against the recycler's parent for layout parameters but
            // not attached to it. The adapter itself shows the view.
            refreshLayout.finishRefresh(false);
            View view;
            // The network-error page is used when there is no connection, and the generic
            // load-failure page otherwise. Both are expected to contain the retry text view.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                view = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
            } else {
                view = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            }
            showEmptyView(view);
            ((TextView) view.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry)).setOnClickListener(view1 -> onRetry(view1));
        }

    }

    private void onRetry(View view){
        loadData();
    }

    /**
     * Clears the current sections first, so the empty view becomes visible instead of stale
     * privileges.
     */
    private void showEmptyView(View emptyView) {
        if (sectionAdapter != null) {
            sectionAdapter.getData().clear();
            sectionAdapter.notifyDataSetChanged();
            sectionAdapter.setEmptyView(emptyView);
            sectionAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * Produces one header titled for member privileges, followed by one content section per entity
     * in list order. Each entity is also stamped with the computed level, which onItemClick later
     * compares against the privilege's own level.
     */
    private List<VipCenterSection> buildSections(List<VipPricilegeBean.UserVipPrivilegeVoEntity> list, int level) {
        List<VipCenterSection> sections = new ArrayList<>();

        sections.add(new VipCenterSection(true, "会员特权", false));
        for (VipPricilegeBean.UserVipPrivilegeVoEntity entity : list) {
            entity.setCurrentLevel(level);
            sections.add(new VipCenterSection(entity));
        }

        return sections;
    }

    /**
     * 根据vip成长值获取vip等级
     */
    private int getVipLevel(int value, List<VipPricilegeBean.UserVipLevelsEntity> levelBeans) {
        int result = 0;
        if (levelBeans != null) {
            for (VipPricilegeBean.UserVipLevelsEntity entity : levelBeans) {
                if (value >= entity.getNeededAmount()) {
                    if (result < entity.getLevel()) {
                        result = entity.getLevel();
                    }
                }
            }
        }
        return result;
    }


    /**
     * Left empty: this screen only renders the result of requestVipInfo through showVipInfo.
     */
    @Override
    public void onGradeLoaded(DataObject<VipGradeBean> data) {

    }

    /**
     * Empty VipContract.View callback; channel data is not shown on this screen.
     */
    @Override
    public void onChannelsLoaded(List<ChannelBean> channels) {

    }

    /**
     * Empty VipContract.View callback; peas data is not shown on this screen.
     */
    @Override
    public void onPeasLoaded(BamenPeas peas) {

    }
}
